package com.game.packet;

public final class Bundle2 {

    public EntityInfo sectionA;
    public ExtendedRecordA sectionB;
    public ExtendedRecordC sectionC;

    /**
     * All sections are allocated so that readers can fill them directly.
     */
    public Bundle2() {
        this.sectionA = new EntityInfo();
        this.sectionB = new ExtendedRecordA();
        this.sectionC = new ExtendedRecordC();
    }
}
