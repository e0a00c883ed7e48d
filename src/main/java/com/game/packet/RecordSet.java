package com.game.packet;

import java.io.DataInputStream;

public final class RecordSet {
    public ExtendedRecordA recordB;
    public PositionRecord2 recordA;
    public ExtendedRecordC recordC;

    public RecordSet() {
        this.recordA = new PositionRecord2();
        this.recordB = new ExtendedRecordA();
        this.recordC = new ExtendedRecordC();
    }

    public final boolean readRecord(DataInputStream in, int index, InstrumentInfo tile) {
        boolean flag = false;
        InstrumentInfo[] data = {new InstrumentInfo()};
        data[0].copyFrom(tile);
        this.recordA.read(in, index, data);
        if (this.recordA.size > 0) {
            if (this.recordA.kind == 0) {
                this.recordB.read2(in);
            } else {
                this.recordC.read3(in);
            }
            flag = true;
        }
        return flag;
    }
}
