/*
 * Empty class that carries the data binding @BindingBuildInfo annotation.
 */
package com.callevel.eduhadoop;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
