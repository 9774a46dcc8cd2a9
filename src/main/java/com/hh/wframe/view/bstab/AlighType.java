/*
 * Column alignments; the constant name goes as-is into data-align, so the names stay lowercase.
 */
package com.hh.wframe.view.bstab;

public enum AlighType {
	left, center, right
}
