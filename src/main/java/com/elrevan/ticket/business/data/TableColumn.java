/*
 * Runtime-visible annotation describing a column's storage type and constraints. Every flag
 * defaults to false and the type defaults to TEXT.
 */
package com.elrevan.ticket.business.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TableColumn {
	Types type() default Types.TEXT;
	
	boolean isIndex() default false;
	
	boolean isUnique() default false;
	
	boolean isPrimary() default false;
	
	boolean isNotNull() default false;
	
	public enum Types {
		INTEGER, TEXT, BLOB, DATETIME
	}
}
