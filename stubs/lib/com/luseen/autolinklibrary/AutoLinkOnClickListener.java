// Stand-in for the AutoLinkTextView library (com.luseen.autolinklibrary), written from this app's
// callers: told which link was tapped, with the whole matched text.
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
