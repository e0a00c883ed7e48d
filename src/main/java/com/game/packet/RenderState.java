/*
 * A plain holder with three float arrays that start null, eight Rect4f fields each built from four
 * zeros, and six int indexes.
 */
package com.game.packet;

import com.search.Rect4f;

public final class RenderState {
    /**
     * Callers must assign these arrays before reading them, since none is allocated here.
     */
    public float[] valuesA = null;
    public float[] valuesB = null;
    public float[] valuesC = null;
    public Rect4f colorA = new Rect4f(0.0f, 0.0f, 0.0f, 0.0f);
    public Rect4f colorB = new Rect4f(0.0f, 0.0f, 0.0f, 0.0f);
    public Rect4f colorC = new Rect4f(0.0f, 0.0f, 0.0f, 0.0f);
    public Rect4f colorD = new Rect4f(0.0f, 0.0f, 0.0f, 0.0f);
    public Rect4f colorE = new Rect4f(0.0f, 0.0f, 0.0f, 0.0f);
    public Rect4f colorF = new Rect4f(0.0f, 0.0f, 0.0f, 0.0f);
    public Rect4f colorG = new Rect4f(0.0f, 0.0f, 0.0f, 0.0f);
    public Rect4f colorH = new Rect4f(0.0f, 0.0f, 0.0f, 0.0f);
    public int indexA;
    public int indexB;
    public int indexC;
    public int indexD;
    public int indexE;
    public int indexF;
}
