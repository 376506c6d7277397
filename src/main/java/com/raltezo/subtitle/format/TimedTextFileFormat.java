/*
 * Contract for subtitle formats: turn a TimedTextObject into file output, or parse a named input
 * stream into a TimedTextObject, optionally with the int array dim.
 */
package com.raltezo.subtitle.format;

import android.content.Context;

import com.raltezo.subtitle.exception.FatalParsingException;
import com.raltezo.subtitle.model.TimedTextObject;

import java.io.IOException;
import java.io.InputStream;

public interface TimedTextFileFormat {

	/**
	 * @param src Timed text object to convert
	 */
	Object toFile (TimedTextObject src );
	
	/**
	 * Parse a supported file format
	 */
	TimedTextObject parseFile(String fileName, InputStream is, int[] dim, Context context) throws IOException, FatalParsingException;

	/**
	 * Same parse, without the dim array.
	 */
	TimedTextObject parseFile(String fileName, InputStream is, Context context) throws IOException, FatalParsingException;


}
