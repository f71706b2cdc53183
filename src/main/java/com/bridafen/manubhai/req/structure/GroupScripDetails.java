/*
 * Holds one scrip entry, an int code and a 40-character name, as a byte-backed record that can
 * also pass between Android components as a Parcelable. The byte constructor decodes incoming
 * bytes through the field list. The no-argument constructor starts from defaults. The Parcel
 * constructor reuses the no-argument constructor and then overwrites both values.
 */
package com.bridafen.manubhai.req.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class GroupScripDetails extends StructBase implements Parcelable
{



    public StructInt scripCode;
    public StructString scripName;

    public GroupScripDetails()
    {
        this.init();
        this.data = new StructValueSetter(this.fields);
    }

    public GroupScripDetails(final byte[] data) {
        try {
            this.init();
            this.data = new StructValueSetter(this.fields, data);
        }
        catch (final Exception ex) {
            GlobalClass.onError("Error in GroupScripDetails", ex);
        }
    }

    public GroupScripDetails(Parcel in)
    {
        // Runs init and builds the setter first, so scripCode and scripName exist before setValue
        // is called on them.
        this();
        this.scripCode.setValue(in.readInt());
        this.scripName.setValue(in.readString());
    }

    private void init() {
        this.className = this.getClass().getName();
        this.scripCode = new StructInt("ScripCode", 0);
        this.scripName = new StructString("ScripName", 40, "");
        this.fields = new BaseStructure[] { this.scripCode, this.scripName };
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int before the string. The Parcel constructor reads them in this same order, so
     * the two must change together.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(this.scripCode.getValue());
        out.writeString(this.scripName.getValue());
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static Parcelable.Creator<GroupScripDetails> CREATOR = new Parcelable.Creator<GroupScripDetails>()
    {
        public GroupScripDetails createFromParcel(Parcel in)
        {
            return new GroupScripDetails(in);
        }

        public GroupScripDetails[] newArray(int size)
        {
            return new GroupScripDetails[size];
        }
    };
}
