/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package com.renlera.memorytrainingjy.utils;

import android.support.v4.content.FileProvider;

public class BrainFileProvider extends FileProvider {
}
