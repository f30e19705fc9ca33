/*
 * Holds one package's permission items in an EnumMap keyed by PermissionType, and converts them to
 * and from JSON, a merged form and a Parcel. readJson turns each JSON key into an item through
 * PermissionManager.parseJson and keeps only valid items. writeJson writes the items back under
 * each type's _res name. wrap merges the items with a default SandboxPermission into a new
 * instance, and update collects the items whose own update reports true. writeToParcel skips
 * SDK-only types and, for VSS packages, items without VSS support; sizeToParcel counts exactly the
 * items that writeToParcel writes.
 */
package com.gardatia.emm.sandboxprotocol.app.model.sandbox;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.IJsonParsable;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxPermission implements IJsonParsable, IUUParcelable {


	private String mPackageName;
	private Integer mVer;
	/**
	 * EnumMap iterates in the enum's declaration order whatever the insertion order, so JSON
	 * output, parcel output and wrap all visit types in the same order.
	 */
	private final EnumMap<PermissionType, PermissionBase> mItemMap;
	/**
	 * Only bit 0 is read, by isEnableLoadDefault, so mode 3 enables default loading and mode 2
	 * does not.
	 */
	private Integer mDefMode = 0; // 1 - enable default
	private boolean mIsVssPkg = false; // 是否为VSS应用开关

	static {
		Covode.recordClassIndex(190358);
	}


	public SandboxPermission() {
		mItemMap = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
	}

	public SandboxPermission(String pkgName) {
		mPackageName = pkgName;
		mItemMap = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
	}


	/**
	 * Keeps the caller's map itself rather than a copy, so later changes made through either
	 * reference are shared.
	 */
	public SandboxPermission(String pkgName, EnumMap<PermissionType, PermissionBase> items) {
		mPackageName = pkgName;
		mItemMap = items;
	}


	/**
	 * Copies the origin's map, then overlays items, so an entry in items replaces the origin's
	 * entry of the same type. Only the package name is taken from origin; version, default mode
	 * and the VSS flag start at their field defaults.
	 */
	public SandboxPermission(SandboxPermission origin, EnumMap<PermissionType, PermissionBase> items) {
		mPackageName = origin.mPackageName;
		mItemMap = new EnumMap<PermissionType, PermissionBase>(origin.mItemMap);
		mItemMap.putAll(items);
	}



	/**
	 * Two maps are equal when their sizes match and every key of map2 is in map1 with an equal
	 * value; equal sizes plus this one-way check cover both directions. A null on either side
	 * counts as unequal.
	 */
	private boolean isEquals(EnumMap<PermissionType, PermissionBase> map1, EnumMap<PermissionType, PermissionBase> map2) {
		if (map1 == null || map2 == null) {
			return false;
		}

		if (map1.size() != map2.size()) {
			return false;
		}

		try {
			Set<EnumMap.Entry<PermissionType, PermissionBase>> entrys = map2.entrySet();
			for (EnumMap.Entry<PermissionType, PermissionBase> entry : entrys) {
				if (!map1.containsKey(entry.getKey())) {
					return false;
				}
				if (!map1.get(entry.getKey()).equals(entry.getValue())) {
					return false;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Null and invalid items are dropped without error; a valid item replaces any earlier item of
	 * the same type.
	 */
	public void addPermissions(PermissionBase permissionItem) throws Exception {
		if (permissionItem == null) {
			return;
		}

		if (permissionItem.isValid()) {
			mItemMap.put(permissionItem.type, permissionItem);
		}
	}


	/**
	 * Only the package name and the items are compared; version, default mode and the VSS flag are
	 * ignored.
	 */
	@Override
	public boolean equals(Object other) {
		if(other == this) {
			return true;
		}

		if(!(other instanceof SandboxPermission)) {
			return false;
		}

		SandboxPermission temp = (SandboxPermission)other;

		if(!TextUtils.equals(mPackageName, temp.mPackageName) //
				|| !isEquals(mItemMap, temp.mItemMap)) {
			return false;
		}

		return true;
	}


	/**
	 * Unchecked cast: the caller chooses T, and a mismatch with the stored item's class surfaces
	 * as a ClassCastException at the call site.
	 */
	public <T extends PermissionBase> T getPermission(PermissionType type) {
		return (T) mItemMap.get(type);
	}


	/**
	 * Returns the map's live values view, in PermissionType order.
	 */
	public Iterable<PermissionBase> getPermissions() {
		return mItemMap.values();
	}


	public String getPkgName() {
		return mPackageName;
	}

	public Map<PermissionType, PermissionBase> getUnmodifiableMap() {
		return Collections.unmodifiableMap(mItemMap);
	}

	public Integer getVersion() {
		return mVer;
	}

	public boolean isEmpty() {
		return mItemMap.isEmpty();
	}

	public boolean isEnableLoadDefault() {
		return (mDefMode & 1) != 0;
	}

	/**
	 * Needs both a non-empty package name and at least one item; ProtocolManager.readJsonContent
	 * returns null for anything less.
	 */
	public boolean isValid() {
		return (!TextUtils.isEmpty(mPackageName)) && (!mItemMap.isEmpty());
	}

	public boolean isVssPkg(){
		return mIsVssPkg;
	}


	/**
	 * Expects an object whose keys name permission types. When parseJson returns null, skipValue
	 * moves past that key's value. Otherwise the item is kept only if valid, replacing any earlier
	 * item of its type. Items are added to the existing map, not put in place of it.
	 */
	public void readJson(JsonReader reader) throws IOException {

		reader.beginObject();
		while (reader.hasNext()) {

			String key = reader.nextName();
			PermissionBase permItem = PermissionManager.parseJson(key, reader);
			if (permItem == null) {
				reader.skipValue();
				continue;
			}

			if (permItem.isValid()) {
				mItemMap.put(permItem.type, permItem);
			}
		}
		reader.endObject();
	}


	public void setDefaultMode(int mode) {
		mDefMode = mode;
	}


	public void setPkgName(String pkgName) {
		mPackageName = pkgName;
	}


	public void setVersion(Integer ver) {
		mVer = ver;
	}

	public void setVssPkg(boolean vssFlag) {
		mIsVssPkg = vssFlag;
	}


	/**
	 * Starts from the full count and subtracts each item that writeToParcel skips, so both methods
	 * must use the same filters. Example: 5 items, one SDK-only and one without VSS support in a
	 * VSS package, gives 3.
	 */
	public int sizeToParcel() {
		int ret = mItemMap.size();
		for (PermissionType permType : mItemMap.keySet()) {
			if (PermissionType.sdkUseOnly(permType)) {
				ret--;
				continue;
			}
			if (isVssPkg() && (mItemMap.get(permType) == null || !mItemMap.get(permType).isSupportVss())) {
				ret--;
				continue;
			}
		}
		return ret;
	}

	/**
	 * Package name, a newline, then a JSON object mapping each type's _res name to its item's
	 * toString, indented by 4 spaces. A failure while filling the object throws
	 * IllegalStateException; a failure while formatting returns an empty string.
	 */
	public String toString() {

		JSONObject permJson = new JSONObject();
		try {
			Set<EnumMap.Entry<PermissionType, PermissionBase>> entrys = mItemMap.entrySet();
			for(EnumMap.Entry<PermissionType, PermissionBase> entry : entrys) {
				permJson.put(entry.getKey()._res, entry.getValue().toString());
			}
		} catch (Throwable e) {
			throw new IllegalStateException(e);
		}

		try {
			return mPackageName + "\n" + permJson.toString(4);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}


	public int typeToParcel() {
		return 5;
	}


	/**
	 * Calls update with this package name on every item and returns a new map holding only the
	 * items that returned true. These are the same item objects, and this instance's map is left
	 * unchanged.
	 */
	public EnumMap<PermissionType, PermissionBase> update() {

		EnumMap<PermissionType, PermissionBase> items = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);

		for (PermissionBase item : getPermissions()) {
			boolean updateResult = item.update(mPackageName);
			if (updateResult) {
				items.put(item.type, item);
			}
		}

		return items;
	}


	/**
	 * For each stored type whose _res key exists in permissions, passes that array and this
	 * instance's version to the item's readCompatibleJson. Keys with no stored item are ignored.
	 * getJSONArray throws when the value is not an array, and that exception propagates.
	 */
	public void updateCompatible(JSONObject permissions) throws Exception {

		Set<EnumMap.Entry<PermissionType, PermissionBase>> entrys = mItemMap.entrySet();
		Iterator<EnumMap.Entry<PermissionType, PermissionBase>> iterator = entrys.iterator();

		while (iterator.hasNext()) {

			EnumMap.Entry<PermissionType, PermissionBase> entry = iterator.next();
			String permKey = entry.getKey()._res;
			if (!permissions.has(permKey)) {
				continue;
			}
			JSONArray jsonConfig = permissions.getJSONArray(permKey);
			if (jsonConfig != null) {
				entry.getValue().readCompatibleJson(mVer, jsonConfig);
			}
		}
	}


	/**
	 * Returns this when there are no items. Otherwise walks every PermissionType except None and
	 * End. A type present here is merged with the default's item through wrapDefault. A type
	 * absent here takes the default's item or, if the default has none, a new item from
	 * PermissionManager.createItem.
	 */
	public SandboxPermission wrap(SandboxPermission defPermission) {
		if (mItemMap.isEmpty()) {
			return this;
		}

		EnumMap<PermissionType, PermissionBase> enumPermissionMap = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);

		for (PermissionType type : PermissionType.values()) {

			if (type == PermissionType.None || type == PermissionType.End) {
				continue;
			}

			if (mItemMap.containsKey(type)) {

				PermissionBase temp = mItemMap.get(type);
				// defPermission must be non-null whenever this instance has items, because it is
				// dereferenced for every type.
				PermissionBase defTemp = defPermission.getPermission(type);

				if (defTemp != null) {
					PermissionBase ret = temp.wrapDefault(defTemp);
					if (ret != null) {
						enumPermissionMap.put(type, ret);
					}

				}
			} else {
				PermissionBase defTemp = defPermission.getPermission(type);
				if (defTemp != null) {
					enumPermissionMap.put(type, defTemp);
				} else {
					enumPermissionMap.put(type, PermissionManager.createItem(type));
				}
			}
		}

		if (enumPermissionMap.isEmpty()) {
			return this;
		}

		// The merged map is overlaid on a copy of this map, so a type present here that got no
		// merged result keeps its own item.
		return new SandboxPermission(this, enumPermissionMap);
	}


	/**
	 * Each type's _res string is the key and the item's own writeJson is the value; any failure
	 * becomes an IllegalStateException.
	 */
	public JSONObject writeJson() {
		JSONObject result = new JSONObject();
		try {
			Set<EnumMap.Entry<PermissionType, PermissionBase>> entrys = mItemMap.entrySet();
			for (EnumMap.Entry<PermissionType, PermissionBase> entry : entrys) {
				result.put(entry.getKey()._res, entry.getValue().writeJson());
			}

		} catch (Throwable e) {
			throw new IllegalStateException(e);
		}
		return result;
	}


	/**
	 * Writes only the items, each one writing itself with the package name; no count or header is
	 * written here.
	 */
	public void writeToParcel(Parcel out) {
		boolean isVssPkg = isVssPkg();
		Set<EnumMap.Entry<PermissionType, PermissionBase>> entrys = mItemMap.entrySet();
		for (EnumMap.Entry<PermissionType, PermissionBase> entry : entrys) {
			PermissionType permKey = entry.getKey();
			if (PermissionType.sdkUseOnly(permKey)) {
				continue;
			}
			if (isVssPkg && (entry.getValue() == null || !entry.getValue().isSupportVss())) {
				continue;
			}
			entry.getValue().writeToParcel(out, mPackageName);
		}
	}


}
