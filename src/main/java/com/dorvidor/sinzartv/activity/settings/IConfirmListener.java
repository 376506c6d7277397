/*
 * Callback pair for a confirm-or-cancel choice.
 */
package com.dorvidor.sinzartv.activity.settings;

public interface IConfirmListener {

    void confirm();

    void cancel();

}
