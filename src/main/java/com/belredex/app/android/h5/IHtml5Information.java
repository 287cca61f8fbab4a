/*
 * Empty public class: it has no fields, methods or constructors.
 */
package com.belredex.app.android.h5;

public class IHtml5Information {

}
