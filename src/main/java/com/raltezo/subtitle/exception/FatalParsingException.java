package com.raltezo.subtitle.exception;

/**
 * A subtitle file that can't be read at all (as opposed to the non-fatal problems a parse lists in
 * TimedTextObject.warnings).
 */
public class FatalParsingException extends Exception {

    public FatalParsingException(String message) {
        super(message);
    }
}
