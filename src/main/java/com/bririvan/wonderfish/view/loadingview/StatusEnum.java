/*
 * Names three load states: in progress, succeeded and failed.
 */
package com.bririvan.wonderfish.view.loadingview;

public enum StatusEnum {
    Loading, LoadSuccess, LoadFailure
}
