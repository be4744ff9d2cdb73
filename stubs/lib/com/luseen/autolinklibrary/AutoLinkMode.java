// Stand-in for the AutoLinkTextView library (com.luseen.autolinklibrary), written from this app's
// callers: the kinds of link; the app uses only its own regex.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_CUSTOM
}
