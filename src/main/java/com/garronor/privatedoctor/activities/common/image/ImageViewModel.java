/*
 * Declares an empty class with no fields, methods or state.
 */
package com.garronor.privatedoctor.activities.common.image;

public class ImageViewModel {
}
