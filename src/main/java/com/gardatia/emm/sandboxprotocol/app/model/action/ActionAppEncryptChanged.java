/*
 * Decodes an encrypt-changed app action from a Parcel and folds its two integers into one derived
 * status code. The constructor reads status and then changeType, so a sender must write them in
 * that order. getCurStatus then maps the pair to a single code and refuses any pair it does not
 * know.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

public class ActionAppEncryptChanged extends ActionAppBase {
    private int status;
    private int changeType;

    public ActionAppEncryptChanged(Parcel inn) {
        super(ActionAppType.EActionAppEncryptChanged);
        this.readFromParcel(inn);
    }

    @Override
    protected void readFromParcel(Parcel inn) {
        this.status = inn.readInt();
        this.changeType = inn.readInt();
    }

    public int getStatus() {
        return this.status;
    }

    public int getChangeType() {
        return this.changeType;
    }

    public int getCurStatus() throws RuntimeException {
        // 通过 status 和 change type 的组合，得到各种环境变化情况

        int tGotStatus = 0;

        // Only changeType 3 or 4 combined with status 1 or 2 yields a code. For example,
        // changeType 4 with status 2 takes the inner else-if and gives 8, while changeType 3 with
        // status 0 leaves the result at 0.
        if (3 == this.changeType) {
            if (1 == this.status) {
                tGotStatus = 5;
            } else if (2 == this.status) {
                tGotStatus = 6;
            }
        } else if (4 == this.changeType) {
            if (1 == this.status) {
                tGotStatus = 7;
            } else if (2 == this.status) {
                tGotStatus = 8;
            }
        }

        // Zero doubles as the not-found marker, so every unmatched pair ends here as an unchecked
        // exception rather than as a return value.
        if (0 == tGotStatus) {
            throw new RuntimeException("Status error!");
        }

        return tGotStatus;
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", " + this.status + ", " + this.changeType + "}";
    }
}
