/*
 * Holds the device's image list for a picker, groups it into folders, and tracks the checked
 * folder and the selected image paths. It can also travel in a Parcel. Each image is a one-entry
 * ArrayMap from id to file path. The constructor puts a camera entry (CAMERA_KEY to CAMERA_PATH)
 * at index 0, so real images start at index 1. Folder data is built lazily on the first
 * getAllFolderNames call and starts with an "all images" entry whose path is DEFAULTFOLDERPATH.
 * getAllImageByFolder treats that path as every image.
 */
package com.zenravik.android.view.customview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zenravik.android.common.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImagesUtils implements Parcelable {
    /**
     * A marker value in the camera entry, not a file path; folder grouping skips it.
     */
    public static final String CAMERA_PATH = "CAMERA_PATH";

    private ArrayList<ArrayMap<Long, String>> mAllImages;
    private ArrayList<String> mSelectPath;
    public static final long CAMERA_KEY = 0;
    /**
     * 存储文件夹及其最新一张图片以及文件里图片的数量
     */
    private ArrayList<FolderInfo> mFolderInfos;
    public final String DEFAULTFOLDERNAME = "所有图片";
    public final String DEFAULTFOLDERPATH = File.separator;
    /**
     * 当前选中的文件夹的path
     */
    private String mCheckedFolderPath = DEFAULTFOLDERPATH;
    /**
     * Only stored and returned here: addSelectImage does not enforce it, and it is not written to
     * the Parcel.
     */
    private int mMaxSelectLength;

    /**
     * Used only by CREATOR, which fills the lists itself.
     */
    private ImagesUtils() {

    }

    public ImagesUtils(Context context) {
        // A null result from Tools.getAllImages becomes an empty list, so the camera entry can
        // still be inserted.
        mAllImages = Tools.getAllImages(context);
        if (mAllImages == null) {
            mAllImages = new ArrayList<>();
        }
        ArrayMap<Long, String> cameraEntry = new ArrayMap<>(1);
        cameraEntry.put(CAMERA_KEY, CAMERA_PATH);
        mAllImages.add(0, cameraEntry);
    }

    private String getFolderNameByPath(String filePath) {
        // For "/sdcard/DCIM/a.jpg" the split gives ["", "sdcard", "DCIM", "a.jpg"] and the name is
        // "DCIM", the second-to-last part.
        String[] split = filePath.split(File.separator);
        if (split != null) {
            return split[split.length - 2];
        }
        return "未知文件夹";
    }

    /**
     * "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM", with no trailing separator.
     */
    private String getFolderPath(String filePath) {
        int i = filePath.lastIndexOf(File.separator);
        return filePath.substring(0, i);
    }

    /**
     * "/sdcard/DCIM" gives "DCIM"; a path with no separator is returned whole.
     */
    public String getFolderNameByFolderPath(String path) {
        return path.subSequence(path.lastIndexOf(File.separator) + 1, path.length()).toString();
    }

    private void initFoldersData() {
        mFolderInfos = new ArrayList<>();
        FolderInfo defaultInfo = new FolderInfo();
        defaultInfo.folderName = DEFAULTFOLDERNAME;
        defaultInfo.coverImageId = 0;
        defaultInfo.path = DEFAULTFOLDERPATH;
        defaultInfo.size = 0;
        mFolderInfos.add(defaultInfo);
        // More than one entry means at least one real image besides the camera entry; otherwise
        // only the empty default folder exists.
        if (mAllImages != null && mAllImages.size() > 1) {
            // The default folder's cover is the first real image, at index 1.
            defaultInfo.coverImageId = mAllImages.get(1).keyAt(0);
            // The count includes the camera entry, so 3 real images give a default size of 4.
            defaultInfo.size = mAllImages.size();
            for (ArrayMap<Long, String> imageInfo : mAllImages) {
                String path = imageInfo.valueAt(0);
                if (path.equals(CAMERA_PATH)) {
                    continue;
                }
                String folderName = getFolderNameByPath(path);
                FolderInfo folderInfo = new FolderInfo(folderName);
                // FolderInfo equality compares name and path, so two directories with the same
                // name but different parents stay apart.
                String folderPath = getFolderPath(path);
                folderInfo.path = folderPath;
                // contains and indexOf scan linearly with FolderInfo.equals, so grouping costs
                // about images times folders.
                if (!mFolderInfos.contains(folderInfo)) {
                    Long key = imageInfo.keyAt(0);
                    folderInfo.size = 1;
                    // The first image of a folder, in list order, becomes its cover.
                    folderInfo.coverImageId = key;
                    mFolderInfos.add(folderInfo);
                } else {
                    int i = mFolderInfos.indexOf(folderInfo);
                    FolderInfo info = mFolderInfos.get(i);
                    info.size++;
                }
            }
        }
    }

    public ArrayList<ArrayMap<Long, String>> getAllImages() {
        return mAllImages;
    }

    public List<FolderInfo> getAllFolderNames() {
        //聚合所有文件夹mFolderInfos是一个联合的数据，可以理解为文件夹与其对应的缩略图及数量等等
        if (mFolderInfos == null) {
            initFoldersData();
        }
        return mFolderInfos;
    }

    public void setSelectedImages(ArrayList<String> selcetImages) {
        mSelectPath = selcetImages;
    }

    public ArrayList<ArrayMap<Long, String>> getAllImageByFolder(String folderPath) {
        ArrayList<ArrayMap<Long, String>> imageInfos = null;
        // The default path returns the shared mAllImages list itself, camera entry included; any
        // other path returns a new filtered list.
        if (DEFAULTFOLDERPATH.equals(folderPath)) {
            imageInfos = mAllImages;
        } else {
            imageInfos = new ArrayList<>();
            for (ArrayMap<Long, String> imageInfo : mAllImages) {
                String path = imageInfo.valueAt(0);
                // Only images directly in the folder match, not those of "/a/bc" or "/a/b/c" for
                // "/a/b". The camera entry has no parent and never matches.
                if (folderPath.equals(new File(path).getParent())) {
                    imageInfos.add(imageInfo);
                }
            }
        }
        return imageInfos;
    }

    /**
     * Returns false for a path already selected, so the list stays free of duplicates.
     */
    public boolean addSelectImage(String imagePath) {
        if (mSelectPath == null) {
            mSelectPath = new ArrayList<>();
        }
        if (mSelectPath.contains(imagePath)) {
            return false;
        }
        mSelectPath.add(imagePath);
        return true;
    }

    /**
     * Returns false when nothing is selected yet or the path is absent.
     */
    public boolean dellectImage(String imagePath) {
        return mSelectPath != null && mSelectPath.remove(imagePath);
    }

    /**
     * Removes by index. A missing list or an out-of-range position returns false instead of
     * throwing.
     */
    public boolean dellectImage(int position) {
        try {
            if (mSelectPath != null) {
                mSelectPath.remove(position);
                return true;
            }
        } catch (IndexOutOfBoundsException e) {

        }
        return false;
    }


    /**
     * May be null until setSelectedImages or addSelectImage has run.
     */
    public ArrayList<String> getSelectedImages() {
        return mSelectPath;
    }

    public int getmMaxSelectLength() {
        return mMaxSelectLength;
    }

    public void setmMaxSelectLength(int mMaxSelectLength) {
        this.mMaxSelectLength = mMaxSelectLength;
    }

    public void setCheckedFolderPath(String checkedFolderPath) {
        mCheckedFolderPath = checkedFolderPath;
    }

    public String getCheckedFolderPath() {
        return mCheckedFolderPath;
    }

    public static class FolderInfo implements Parcelable {

        /**
         * 文件名
         */
        private String folderName;
        /**
         * 文件夹的路径
         */
        private String path;
        private int size = 0;
        private long coverImageId;

        public FolderInfo(String folderName, String path, long coverImageId) {
            this.folderName = folderName;
            this.path = path;
            this.coverImageId = coverImageId;
        }

        public FolderInfo(String folderName) {
            this.folderName = folderName;
        }

        public FolderInfo() {
        }

        public String getFolderName() {
            return folderName;
        }

        public String getPath() {
            return path;
        }

        public int getSize() {
            return size;
        }

        public long getCoverImageId() {
            return coverImageId;
        }

        /**
         * Compares folderName and path; size and coverImageId are ignored. hashCode is not overridden.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof FolderInfo) {
                return folderName.equals(((FolderInfo) o).folderName) && TextUtils.equals(path, ((FolderInfo) o).path);
            }
            return false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.folderName);
            dest.writeString(this.path);
            dest.writeInt(this.size);
            dest.writeLong(this.coverImageId);
        }

        /**
         * Reads fields in the same order writeToParcel writes them.
         */
        public static final Creator<FolderInfo> CREATOR = new Creator<FolderInfo>() {
            public FolderInfo createFromParcel(Parcel source) {
                FolderInfo folderInfo = new FolderInfo(source.readString());
                folderInfo.path = source.readString();
                folderInfo.size = source.readInt();
                folderInfo.coverImageId = source.readLong();
                return folderInfo;
            }

            public FolderInfo[] newArray(int size) {
                return new FolderInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mCheckedFolderPath and mMaxSelectLength are not written, so a restored instance has
        // DEFAULTFOLDERPATH and 0.
        dest.writeList(this.mAllImages);
        dest.writeTypedList(mFolderInfos);
        dest.writeStringList(this.mSelectPath);
    }

    public static final Creator<ImagesUtils> CREATOR = new Creator<ImagesUtils>() {
        @Override
        public ImagesUtils createFromParcel(Parcel source) {
            ImagesUtils imagesUtils = new ImagesUtils();
            // Each map comes back from the parcel as a plain map, so it is copied into an ArrayMap.
            imagesUtils.mAllImages = new ArrayList<>();
            for (Object image : source.readArrayList(ArrayMap.class.getClassLoader())) {
                ArrayMap<Long, String> arrayMap = new ArrayMap<>(1);
                arrayMap.putAll((Map<Long, String>) image);
                imagesUtils.mAllImages.add(arrayMap);
            }
            // If folders were never built, the null list comes back as null, and getAllFolderNames
            // rebuilds it lazily.
            imagesUtils.mFolderInfos = source.createTypedArrayList(FolderInfo.CREATOR);
            imagesUtils.mSelectPath = source.createStringArrayList();
            return imagesUtils;
        }

        @Override
        public ImagesUtils[] newArray(int size) {
            return new ImagesUtils[size];
        }
    };
}
