/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.ralrira.im.bean;

public class LogInfo {
}
