// Stand-in for the User Messaging Platform's form error (not served; its consent service is not
// rebuilt). Nobody reads it.
package com.google.android.ump;

public final class FormError {
}
