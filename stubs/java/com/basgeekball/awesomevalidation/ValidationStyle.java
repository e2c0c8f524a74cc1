// Stand-in for the form validation library's styles (no registry here serves it). BASIC shows each
// failing field's error text on the field itself.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
