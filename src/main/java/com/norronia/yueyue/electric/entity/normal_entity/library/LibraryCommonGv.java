/*
 * Empty class with no fields or methods declared.
 */
package com.norronia.yueyue.electric.entity.normal_entity.library;

public class LibraryCommonGv {
}
