/*
 * Subclasses the support FileProvider and adds or overrides nothing.
 */
package com.mivorio.dev623845.app714983;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
