/*
 * Replaces Robolectric's legacy Matrix shadow wherever it is installed, so that a matrix set from
 * itself keeps its values. Any other source matrix is still copied by the parent shadow as before.
 */
package com.dalnerel.mob.app;

import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLegacyMatrix;

/**
 * Robolectric's Matrix, except that m.set(m) leaves m as it is, as Android's does: Robolectric's first resets m, so
 * the crop screen's image view (uCrop), which sets its matrix from itself, lost every move of its picture.
 */
@Implements(Matrix.class)
public class SelfSetMatrixShadow extends ShadowLegacyMatrix {
    @RealObject
    private Matrix real;

    @Implementation
    @Override
    protected void set(Matrix src) {
        // The check compares identity, so a different Matrix holding equal values still goes
        // through super.set.
        if (src != real) super.set(src);
    }
}
