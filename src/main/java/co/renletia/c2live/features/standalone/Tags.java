/*
 * Declares an empty class with no fields or methods.
 */
package co.renletia.c2live.features.standalone;

public class Tags {}
