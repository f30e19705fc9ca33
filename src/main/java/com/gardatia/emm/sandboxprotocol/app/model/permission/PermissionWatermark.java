/*
 * Holds a watermark policy that is read from JSON, written back to JSON and packed into a Parcel.
 * readJson hands base keys to readBaseJson and the nested "act" object to readAct. readAct parses
 * mostly string-valued numbers and hex colors into the fields, and may switch on dark-watermark
 * mode from the style bits. writeToParcel writes a fixed field order after the base data, building
 * the visible text from markSeq, markType and values looked up through sAdapter. isValid accepts
 * either a normal style with a usable font size or a dark watermark whose short text passes a
 * pattern check.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PermissionWatermark extends PermissionBase {
    /**
     * getText reads this: 2 appends the user name when no seq is set, and 3 appends the uuZid
     * marker in every case.
     */
    private int markType = 1;
    private int markFontSize = 50;
    private int markFontEageSize = 3;
    /**
     * Color int; readAct fills it from a hex string and writeJson writes it back as hex.
     */
    private int markFontColor = 0x050000FF;
    private int markFontEageColor = Color.RED;
    private int markRotation = -45;
    private int markShowTime = 1;
    private String markTxt;                 // 自定义水印内容
    /**
     * Comma-separated item codes that getText turns into text in order; when empty, markTxt is
     * used instead.
     */
    private String markSeq;
    /**
     * writeToParcel sends markTxt unchanged only for style 2. readAct treats bit 2 as a
     * dark-watermark request when no sflag or dtext is given.
     */
    private int markStyle = 1;
    private int flag;
    /**
     * Bit 2 turns on the dark watermark, and isValidDark tests it.
     */
    private int sflag;
    /**
     * Must be 1 to 20 ASCII letters or digits for isValidDark to pass.
     */
    private String markDarkTxt;
    /**
     * Parsed from a string in readAct and written as the last double in the parcel.
     */
    private double vfactor = 1;
    /**
     * Passed through unchanged; the parcel gets "" when it is null or empty.
     */
    private String whiteListActivitys;

    /**
     * Marker strings written in place of real values: the timestamp marker for seq item 4, the seq
     * marker after non-empty seq text, and the zid marker when markType is 3.
     */
    private final String flagTimeStamp = "uuTimeStamp";
    private final String flagSeq = "uuSeq";
    private final String flagZid = "uuZid";

    /**
     * Set by readAct when sflag or dtext appears, so the style-based dark fallback at the end of
     * readAct does not overwrite an explicit setting.
     */
    private boolean hasKeyDText;
    private boolean hasKeySFlag;

    static {
        Covode.recordClassIndex(190350);
    }

    public PermissionWatermark() {
        super(PermissionType.Watermark);
    }

    @Override
    public boolean equals(Object obj) {
        // Fields are compared only when equalsBase accepts obj as this class; otherwise the result
        // is false.
        if (equalsBase(PermissionWatermark.class, obj)) {
            PermissionWatermark target = (PermissionWatermark) obj;

            return (markType == target.markType)
                    && (markRotation == target.markRotation)
                    && (markFontSize == target.markFontSize)
                    && (markFontEageSize == target.markFontEageSize)
                    && (markFontColor == target.markFontColor)
                    && (markFontEageColor == target.markFontEageColor)
                    && (markShowTime == target.markShowTime)
                    && strEquals(markTxt, target.markTxt)
                    && strEquals(markSeq, target.markSeq)
                    && (markStyle == target.markStyle)
                    && (flag == target.flag)
                    && (sflag == target.sflag)
                    && (strEquals(markDarkTxt, target.markDarkTxt))
                    && (vfactor == target.vfactor)
                    && strEquals(whiteListActivitys, target.whiteListActivitys);
        }

        return false;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getFontColor() {
        return markFontColor;
    }

    public int getFontEageColor() {
        return markFontEageColor;
    }

    public int getFontEageSize() {
        return markFontEageSize;
    }

    public int getFontSize() {
        return markFontSize;
    }

    public String getMarkDarkTxt() {
        return markDarkTxt;
    }

    public int getRotation() {
        return markRotation;
    }

    public int getSFlag() {
        return this.sflag;
    }

    public int getShowTime() {
        return markShowTime;
    }

    public int getStyle() {
        return markStyle;
    }

    public double getVfactor() {
        return vfactor;
    }

    @Override
    public boolean isValid() {
        // Passes when the base checks pass and either style 1 has a positive font size and a
        // non-negative edge size, or dark mode is valid. For example, style 2 with sflag 2 and
        // dtext "abc123" passes even with fsize 0.
        return super.isValid()
                && ((markStyle == 1 && markFontSize > 0 && markFontEageSize >= 0) || isValidDark());
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        // Only "act" is handled here. Every other non-base key is skipped so the reader stays on
        // the next name.
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();

            if (readBaseJson(reader, key)) {
                continue;
            } else if ("act".equals(key)) {
                readAct(reader);
                continue;
            } else {
                reader.skipValue();
            }
        }

        reader.endObject();
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFontColor(int markFontColor, int markFontEageColor) {
        this.markFontColor = markFontColor;
        this.markFontEageColor = markFontEageColor;
    }

    public void setFontSize(int markFontSize, int markFontEageSize) {
        this.markFontSize = markFontSize;
        this.markFontEageSize = markFontEageSize;
    }

    public void setMarkDarkTxt(String markDarkTxt) {
        this.markDarkTxt = markDarkTxt;
    }

    public void setRotation(int rotation) {
        this.markRotation = rotation;
    }

    public void setSFlag(int sflag) {
        this.sflag = sflag;
    }

    public void setShowTime(int showTime) {
        this.markShowTime = showTime;
    }

    public void setStyle(int style) {
        this.markStyle = style;
    }

    public void setText(String text) {
        this.markTxt = text;
    }

    public void setType(int type) {
        this.markType = type;
    }

    public void setVfactor(double vfactor) {
        this.vfactor = vfactor;
    }

    public void setWhiteList(String whiteList) {
        this.whiteListActivitys = whiteList;
    }

    @Override
    public String toString() {
        // Colors are printed in hex, matching their JSON form.
        return super.toString()
                + "\tstyle:" + markStyle + "\ttext:" + markTxt
                + "\ttype:" + markType + "\tfsize:" + markFontSize + "\tfesize:" + markFontEageSize
                + "\tfcolor:" + Integer.toHexString(markFontColor) + "\tfecolor:" + Integer.toHexString(markFontEageColor) + "\trd:" + markRotation
                + "\tshowtime:" + markShowTime + "\tseq:" + markSeq + "\tflag:" + flag
                + "\tdtext:" + markDarkTxt + "\tsflag:" + sflag + "\tvfactor:" + vfactor + "\twl-actvs:" + whiteListActivitys;
    }

    @Override
    public JSONObject writeJson() {
        // Most numbers are written as strings and colors as unpadded hex, so 0x0000FF00 becomes
        // "ff00". style, flag and sflag go out as numbers. Any JSON failure becomes an unchecked
        // IllegalStateException.
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);

            JSONObject actJson = new JSONObject();
            // Null text and seq are written as "" so the key is always present.
            actJson.put("text", (markTxt == null ? "" : markTxt));
            actJson.put("fsize", String.valueOf(markFontSize));
            actJson.put("type", String.valueOf(markType));
            actJson.put("fesize", String.valueOf(markFontEageSize));
            actJson.put("fcolor", String.valueOf(Integer.toHexString(markFontColor)));
            actJson.put("fecolor", String.valueOf(Integer.toHexString(markFontEageColor)));
            actJson.put("rd", String.valueOf(markRotation));
            actJson.put("showtime", String.valueOf(markShowTime));
            actJson.put("seq", (markSeq == null ? "" : markSeq));
            actJson.put("style", markStyle);
            // A null whitelist or dark text drops its key, because JSONObject.put with a null
            // value removes the mapping.
            actJson.put("wl-actvs", whiteListActivitys);
            actJson.put("flag", flag);
            actJson.put("sflag", sflag);
            actJson.put("dtext", markDarkTxt);
            actJson.put("vfactor", String.valueOf(vfactor));
            json.put("act", actJson);
        } catch (Throwable e) {
            throw new IllegalStateException();
        }

        return json;
    }

    @Override
    public void writeToParcel(Parcel out) {
        // After the base data the order is fixed: eight ints, the text, the whitelist, sflag, the
        // dark text, then vfactor. Reordering or skipping a write changes the layout.
        super.writeToParcel(out);

        out.writeInt(markRotation);
        out.writeInt(markFontSize);
        out.writeInt(markFontEageSize);
        out.writeInt(markFontColor);
        out.writeInt(markFontEageColor);
        out.writeInt(markShowTime);
        out.writeInt(markStyle);
        out.writeInt(flag);

        // Style 2 sends markTxt as is. Other styles send the sAdapter prefix followed by the text
        // getText assembles.
        if (markStyle == 2) {
            ProtocolWrapper.writeCString(out, markTxt);
        } else {
            ProtocolWrapper.writeCString(out, getConfigText() + getText());
        }

        // Null or empty strings are written as "" so a C string is always present at this
        // position.
        if (TextUtils.isEmpty(this.whiteListActivitys)) {
            ProtocolWrapper.writeCString(out, "");
        } else {
            ProtocolWrapper.writeCString(out, this.whiteListActivitys);
        }

        out.writeInt(this.sflag);

        if (TextUtils.isEmpty(this.markDarkTxt)) {
            ProtocolWrapper.writeCString(out, "");
        } else {
            ProtocolWrapper.writeCString(out, this.markDarkTxt);
        }

        out.writeDouble(this.vfactor);
    }

    /**
     * Skips null or empty values, so missing adapter data adds nothing to the builder.
     */
    private StringBuilder appendString(StringBuilder builder, String value) {
        if (TextUtils.isEmpty(value)) {
            return builder;
        }
        return builder.append(value);
    }

    /**
     * This and the lookups below return "" when sAdapter is unset or yields null or empty, so the
     * text builders never receive null.
     */
    private String getConfigText() {
        String text = sAdapter != null ? sAdapter.getWaterMarkTextPre(null) : null;
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    private String getInfoName() {
        String text = sAdapter != null ? sAdapter.getWaterMarkInfoName(null) : null;
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    private String getInfoPhoneNumber() {
        String text = sAdapter != null ? sAdapter.getWaterMarkInfoPhoneNumber(null) : null;
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    private String getInfoUserGroup() {
        String text = sAdapter != null ? sAdapter.getWaterMarkInfoUserGroup(null) : null;
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    /**
     * Maps one code to its piece: 0 markTxt, 1 name, 2 user group, 3 phone number, 4 the timestamp
     * marker. Other numbers add nothing. A non-numeric code is logged and skipped, and the builder
     * returns unchanged so the caller continues with the next code.
     */
    private StringBuilder getSeqText(StringBuilder builder, String seqStr) {
        try {
            Integer seq = Integer.valueOf(Integer.parseInt(seqStr));
            switch (seq.intValue()) {
                case 0:
                    builder = appendString(builder, markTxt);
                    break;
                case 1:
                    builder = appendString(builder, getInfoName());
                    break;
                case 2:
                    builder = appendString(builder, getInfoUserGroup());
                    break;
                case 3:
                    builder = appendString(builder, getInfoPhoneNumber());
                    break;
                case 4:
                    builder = appendString(builder, flagTimeStamp);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * With markSeq "1,,4" the empty item is skipped, giving the name then uuTimeStamp, and uuSeq
     * follows because the result is non-empty. With no seq the result is markTxt plus the user
     * name when markType is 2. uuZid is added for markType 3 on both paths.
     */
    private String getText() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(markSeq)) {
            try {
                String[] seqs = markSeq.split(",");

                for (int i = 0; i < seqs.length; i++) {
                    if (!TextUtils.isEmpty(seqs[i])) {
                        builder = getSeqText(builder, seqs[i]);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(builder)) {
                builder = appendString(builder, flagSeq);
            }
        } else {
            builder = appendString(builder, markTxt);

            if (markType == 2) {
                builder = appendString(builder, getUserName());
            }
        }

        if (markType == 3) {
            builder = appendString(builder, flagZid);
        }

        return builder.toString();
    }

    private String getUserName() {
        String text = sAdapter != null ? sAdapter.getUserName(null) : null;
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    private boolean isValidDark() {
        // Both the sflag bit and a well-formed dark text are required.
        return ((sflag & 2) != 0) && isValidDarkText(markDarkTxt);
    }

    private boolean isValidDarkText(String markDarkText) {
        if (TextUtils.isEmpty(markDarkText)) {
            return false;
        }
        try {
            // find on a fully anchored pattern means the whole string must match, so "ab-c" or a
            // 21-character string fails.
            return Pattern.compile("^[0-9a-zA-Z]{1,20}$").matcher(markDarkText).find();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    // "act": {
    //      "text": "...",          // watermark text
    //      "fsize": "50",          // font size
    //      "type": "1",
    //      "fesize": "3",          // eage size
    //      "fcolor": "50FF0000",   // font color
    //      "fecolor": "FF0000FF",  // eage color
    //      "rd": "-45",            // rotation
    //      "showtime": 0,
    //      "seq":"0,1,2,3,4"       // 排序
    //      "flag": 0,
    //      "style": 1              // 水印类型：1普通水印，2暗水印
    //      "dtext": "",            // 暗水印短字符串
    //      "sflag": 0x2,           // 0x2使用暗水印
    //      "vfactor": 1.0,
    //      "wl-actvs": "aa;bb;cc"  // 水印白名单
    //      },
    private void readAct(JsonReader reader) throws IOException {
        // Most values are read with nextString, which also returns JSON numbers in string form;
        // flag and sflag use nextInt. An empty string keeps the current value.
        reader.beginObject();
        // A parse failure, such as fsize "abc", jumps to the catch below. Fields read before it
        // keep their new values and the remaining keys are skipped.
        try {
            String key;
            while (reader.hasNext()) {
                key = reader.nextName();

                if ("text".equals(key)) {
                    markTxt = reader.nextString();
                    continue;
                } else if ("type".equals(key)) {
                    String typeStr = reader.nextString();

                    if (!TextUtils.isEmpty(typeStr)) {
                        markType = Integer.valueOf(typeStr);
                    }

                    continue;
                } else if ("fsize".equals(key)) {
                    String fsizeStr = reader.nextString();

                    if (!TextUtils.isEmpty(fsizeStr)) {
                        markFontSize = Integer.valueOf(fsizeStr);
                    }

                    continue;
                } else if ("fesize".equals(key)) {
                    String fesizeStr = reader.nextString();

                    if (!TextUtils.isEmpty(fesizeStr)) {
                        markFontEageSize = Integer.valueOf(fesizeStr);
                    }

                    continue;
                } else if ("fcolor".equals(key)) {
                    String fcolorStr = reader.nextString();

                    if (!TextUtils.isEmpty(fcolorStr)) {
                        // Parsing as long and then casting lets eight-digit values with the top
                        // bit set, such as "ffff0000", wrap back into a negative color int instead
                        // of failing as an int parse would.
                        markFontColor = (int) Long.parseLong(fcolorStr, 16);
                    }

                    continue;
                } else if ("fecolor".equals(key)) {
                    String fecolorStr = reader.nextString();

                    if (!TextUtils.isEmpty(fecolorStr)) {
                        markFontEageColor = (int) Long.parseLong(fecolorStr, 16);
                    }

                    continue;
                } else if ("rd".equals(key)) {
                    String rStr = reader.nextString();

                    if (!TextUtils.isEmpty(rStr)) {
                        markRotation = Integer.valueOf(rStr);
                    }

                    continue;
                } else if ("showtime".equals(key)) {
                    String showtimeStr = reader.nextString();

                    if (!TextUtils.isEmpty(showtimeStr)) {
                        markShowTime = Integer.valueOf(showtimeStr);
                    }

                    continue;
                } else if ("seq".equals(key)) {
                    markSeq = reader.nextString();

                    continue;
                } else if ("wl-actvs".equals(key)) {
                    whiteListActivitys = reader.nextString();

                    continue;
                } else if ("style".equals(key)) {
                    String stylesStr = reader.nextString();

                    if (!TextUtils.isEmpty(stylesStr)) {
                        markStyle = Integer.valueOf(stylesStr);
                    }

                    continue;
                } else if ("flag".equals(key)) {
                    flag = reader.nextInt();

                    continue;
                } else if ("sflag".equals(key)) {
                    sflag = reader.nextInt();
                    // Either sflag or dtext counts as an explicit dark setting.
                    hasKeyDText = true;

                    continue;
                } else if ("dtext".equals(key)) {
                    markDarkTxt = reader.nextString();
                    hasKeyDText = true;

                    continue;
                } else if ("vfactor".equals(key)) {
                    String vfactorStr = reader.nextString();

                    if (!TextUtils.isEmpty(vfactorStr)) {
                        vfactor = Double.valueOf(vfactorStr);
                    }

                    continue;
                } else {
                    reader.skipValue();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Skip what is left so endObject finds the end of this object.
            while (reader.hasNext()) {
                if (reader.peek() == JsonToken.NAME) {
                    reader.nextName();
                } else {
                    reader.skipValue();
                }
            }
        }

        reader.endObject();

        // For example, style 2 or 3 with neither key present sets sflag bit 2 and reuses markTxt
        // as the dark text.
        if (!hasKeyDText && !hasKeySFlag && (markStyle & 2) != 0) {
            // 没有明确覆盖字段, 认为是暗水印
            sflag |= 2;
            markDarkTxt = markTxt;
        }
    }
}
