/*
 * Builds an erase command for one package with a sub-type. After the base action header it writes
 * the sub-type integer and then the package name. Two erase actions are equal when both the
 * sub-type and the package name match.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

public class ActionErase extends ActionBase {
    private int eraseSubType;
    private final String pkgName;

    public ActionErase(String pkgName, int subType) {
        super(ActionType.ERASE);
        this.eraseSubType = subType;
        this.pkgName = pkgName;
    }

    @Override
    public void writeToParcel(Parcel out) {
        super.writeToParcel(out);
        out.writeInt(this.eraseSubType);
        out.writeString(this.pkgName);
    }

    public int getEraseSubType() {
        return this.eraseSubType;
    }

    public void setEraseSubType(int st) {
        this.eraseSubType = st;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only the erase label and the sub-type appear here; the package name is left out.
        builder.append(ActionType.ERASE._res).append(":").append(this.eraseSubType);

        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ActionErase)) {
            return false;
        }

        boolean eq = true;

        ActionErase a = ((ActionErase) o);
        // The sub-type is checked first, so package names are compared only when the sub-types
        // already agree.
        if (a.eraseSubType != this.eraseSubType) {
            eq = false;
        } else if (!this.pkgName.equals(a.getPkgName())) {
            eq = false;
        }

        return eq;
    }
}
