// Stand-in for the maker's com.hh.frame library (not served): the column types of a row.
package com.hh.frame.row.base.hh;

public enum HHdbType {
	INT4, TEXT, BOOL
}
