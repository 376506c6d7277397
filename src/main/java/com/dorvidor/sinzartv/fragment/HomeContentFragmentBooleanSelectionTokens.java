package com.dorvidor.sinzartv.fragment;

/**
 * Holder of the two type tokens HomeContentFragmentBooleanSelectionItemToken and
 * HomeContentFragmentBooleanSelectionItemSecondToken (DialogSelectionItem<Boolean>,
 * the form the banner button settings are stored in). Nothing in the fragment creates it or the
 * tokens, so it carries only the type they name.
 */
class HomeContentFragmentBooleanSelectionTokens {
}
