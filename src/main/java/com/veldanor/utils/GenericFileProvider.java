/*
 * A FileProvider subclass that adds nothing and is declared under its own class name.
 */
package com.veldanor.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
