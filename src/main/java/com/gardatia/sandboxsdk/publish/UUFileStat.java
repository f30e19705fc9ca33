/*
 * Holds the fields of a POSIX stat result for one file and sends them across a Parcel. fromBytes
 * rebuilds an instance from bytes produced by marshalling such a parcel. Fields can only be set
 * from a parcel.
 */
package com.gardatia.sandboxsdk.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

public class UUFileStat implements Parcelable {
    static {
        Covode.recordClassIndex(191750);
    }

    /**
     * 文件所在的设备ID
     */
    public final long st_dev;

    /**
     * 文件inode
     */
    public final long st_ino;

    /**
     * 文件保护模式
     */
    public final int st_mode;

    /**
     * 文件硬链接个数
     */
    public final long st_nlink;

    /**
     * 文件所有者的用户id
     */
    public final int st_uid;

    /**
     * 文件所有者的组id
     */
    public final int st_gid;

    /**
     * 如果文件是特殊文件，则此字段包含文件的设备标识符
     */
    public final long st_rdev;

    /**
     * 文件大小(字节)
     */
    public final long st_size;

    /**
     *  文件最近进行访问操作（如读文件）的时间
     */
    public final long st_atime;

    /**
     * 文件最近一次修改（写文件）的时间
     */
    public final long st_mtime;

    /**
     *  文件属性最近一次发生变化时间
     */
    public final long st_ctime;

    /**
     *  文件系统占用的块大小
     */
    public final long st_blksize;

    /**
     * 文件占用的块个数
     */
    public final long st_blocks;

    /**
     * Reads fields in the same order as writeToParcel. st_mode, st_uid and st_gid are ints and the
     * rest are longs, so the widths on both sides must match.
     */
    protected UUFileStat(Parcel in) {
        st_dev = in.readLong();
        st_ino = in.readLong();
        st_mode = in.readInt();
        st_nlink = in.readLong();
        st_uid = in.readInt();
        st_gid = in.readInt();
        st_rdev = in.readLong();
        st_size = in.readLong();
        st_atime = in.readLong();
        st_mtime = in.readLong();
        st_ctime = in.readLong();
        st_blksize = in.readLong();
        st_blocks = in.readLong();
    }

    /**
     * Returns null for null or empty input or on any error while unmarshalling, so callers must
     * check for null.
     */
    public static UUFileStat fromBytes(byte[] bytes) {
        if(bytes == null || bytes.length <= 0){
            return null;
        }
        Parcel parcel = null;
         try{
            parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before reading.
            parcel.setDataPosition(0);
            return UUFileStat.CREATOR.createFromParcel(parcel);
        }catch (Throwable t){
            t.printStackTrace();
            return null;
        }finally {
            if(parcel != null){
                // The pooled parcel is returned on every path, including when createFromParcel
                // throws.
                parcel.recycle();
            }
        }
    }

    public static final Creator<UUFileStat> CREATOR = new Creator<UUFileStat>() {
        static {
            Covode.recordClassIndex(191751);
        }

        @Override
        public UUFileStat createFromParcel(Parcel in) {
            return new UUFileStat(in);
        }

        @Override
        public UUFileStat[] newArray(int size) {
            return new UUFileStat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "UUFileStat{" +
                "st_dev=" + st_dev +
                ", st_ino=" + st_ino +
                ", st_mode=" + st_mode +
                ", st_nlink=" + st_nlink +
                ", st_uid=" + st_uid +
                ", st_gid=" + st_gid +
                ", st_rdev=" + st_rdev +
                ", st_size=" + st_size +
                ", st_atime=" + st_atime +
                ", st_mtime=" + st_mtime +
                ", st_ctime=" + st_ctime +
                ", st_blksize=" + st_blksize +
                ", st_blocks=" + st_blocks +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(st_dev);
        dest.writeLong(st_ino);
        dest.writeInt(st_mode);
        dest.writeLong(st_nlink);
        dest.writeInt(st_uid);
        dest.writeInt(st_gid);
        dest.writeLong(st_rdev);
        dest.writeLong(st_size);
        dest.writeLong(st_atime);
        dest.writeLong(st_mtime);
        dest.writeLong(st_ctime);
        dest.writeLong(st_blksize);
        dest.writeLong(st_blocks);
    }
}
