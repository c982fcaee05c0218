/*
 * An empty class with no fields or methods, so its type alone is all it carries.
 */
package com.music.bdaiyi.editor.entity;

public class UpdateDataEvent {

}
