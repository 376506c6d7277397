/*
 * Empty interface that types implement to tag themselves as a full-width options layer.
 */
package xyz.doikki.videocontroller.component

open interface FullWidthOptionsLayer {
}
