/*
 * Holds one allow-or-forbid PermissionControl per feature for the IM permission type and moves
 * these settings between the fields, a JSON object keyed by short snake_case names, and a Parcel
 * record. readJson fills the fields from a JsonReader, and writeJson emits the same keys, so a new
 * control has to be added to both and also to equals, isValid and toString. writeToParcel writes
 * the base record, the media control, a config URI and two int bit masks. The masks are built by
 * getPermissionCtl and getPermissionCtlEx, and each set bit marks one Forbidden control. isActive
 * and isValid each OR the base result with per-field checks, so one field that qualifies is enough
 * to return true.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Subclass of PermissionBase. Its inherited ctrl is read and written under the JSON key dbim, next
 * to one PermissionControl field per feature.
 */
public class PermissionIM extends PermissionBase {
	static { Covode.recordClassIndex(190314); } 
	/**
	 * Every control starts as Allow. A key missing from the JSON that readJson sees leaves that
	 * feature allowed, and a fresh instance yields zero for both masks.
	 */
	public PermissionControl ctlMedia = PermissionControl.Allow;
	public PermissionControl ctlGroupInfo = PermissionControl.Allow;
	public PermissionControl ctlUserInfo = PermissionControl.Allow;
	public PermissionControl ctlVoiceCall = PermissionControl.Allow;
	public PermissionControl ctlFriends = PermissionControl.Allow;
	public PermissionControl ctlFavorite = PermissionControl.Allow;
	public PermissionControl ctlMoments = PermissionControl.Allow;
	public PermissionControl ctlAudioCall = PermissionControl.Allow;
	public PermissionControl ctlVideoCall = PermissionControl.Allow;


	/**
	 * Each control from here on, apart from the two at the end of the list, owns one bit in
	 * getPermissionCtl or getPermissionCtlEx.
	 */
	public PermissionControl ctlAddContacts = PermissionControl.Allow;
	public PermissionControl ctlBeAddedContact = PermissionControl.Allow;
	public PermissionControl ctlEditContactInfo = PermissionControl.Allow;
	public PermissionControl ctlSendMsg = PermissionControl.Allow;
	public PermissionControl ctlSendHongbao = PermissionControl.Allow;
	public PermissionControl ctlRecvHongbao = PermissionControl.Allow;
	public PermissionControl ctlRemittance = PermissionControl.Allow;
	public PermissionControl ctlRecvRemittance = PermissionControl.Allow;
	public PermissionControl ctlExMomentComment = PermissionControl.Allow;
	public PermissionControl ctlExSendMoments = PermissionControl.Allow;
	public PermissionControl ctlExMomentsForward = PermissionControl.Allow;
	public PermissionControl ctlExMomentsChangeGg = PermissionControl.Allow;
	public PermissionControl ctlExCreateGroup = PermissionControl.Allow;
	public PermissionControl ctlExForwardChat = PermissionControl.Allow;
	public PermissionControl ctlSendAudioMsg = PermissionControl.Allow;
	public PermissionControl ctlSendMingPian = PermissionControl.Allow;
	public PermissionControl ctlSendFile = PermissionControl.Allow;
	public PermissionControl ctlSendCard = PermissionControl.Allow;
	public PermissionControl ctlSendFav = PermissionControl.Allow;
	public PermissionControl ctlSendPic = PermissionControl.Allow;
	public PermissionControl ctlSendCameraPic = PermissionControl.Allow;
	public PermissionControl ctlSendLocation = PermissionControl.Allow;
	public PermissionControl ctlLoginOut = PermissionControl.Allow;
	public PermissionControl ctlApplys = PermissionControl.Allow;
	public PermissionControl ctlSendEmoji = PermissionControl.Allow;
	public PermissionControl ctlApplysActive = PermissionControl.Allow;
	public PermissionControl ctlUnfriendMsg = PermissionControl.Allow;
	public PermissionControl ctlRevokeMsg = PermissionControl.Allow;
	public PermissionControl ctlDeleteMsg = PermissionControl.Allow;
	public PermissionControl ctlAccessChannels = PermissionControl.Allow;
	public PermissionControl ctlToPay = PermissionControl.Allow;
	public PermissionControl ctlPayPages = PermissionControl.Allow;
    /**
     * ctlQungongju and ctlQunjielong take part in JSON, equals, isValid and toString. They own no
     * bit in either mask and are not checked by isActive.
     */
    public PermissionControl ctlQungongju = PermissionControl.Allow;
	public PermissionControl ctlQunjielong = PermissionControl.Allow;
	public PermissionControl ctlDataMigration = PermissionControl.Allow;

	/**
	 * Tags the instance with PermissionType.IM through the base constructor, and every control
	 * keeps its Allow default.
	 */
	public PermissionIM() {
		super(PermissionType.IM);
	}

	/**
	 * Packs the forbidden controls into the primary compatibility bit mask.
	 */
	private int getPermissionCtl() {
		// Starts at zero, so a control left at Allow adds no bit. Example: if only ctlSendMsg and
		// ctlSendPic are Forbidden, the result is (1 << 16) | (1 << 24) = 65536 + 16777216 =
		// 16842752.
		int compat = 0;
		// Each test compares the constant with the field by identity, so a null field leaves its
		// bit clear instead of throwing.
		if(PermissionControl.Forbidden == ctlFavorite) {
			compat |= 1 << 6;
		}
		if(PermissionControl.Forbidden == ctlMoments) {
			compat |= 1 << 7;
		}
		if(PermissionControl.Forbidden == ctlAudioCall) {
			compat |= 1 << 8;
		}
		if(PermissionControl.Forbidden == ctlVideoCall) {
			compat |= 1 << 9;
		}
		if(PermissionControl.Forbidden == ctlLoginOut) {
			compat |= 1 << 10;
		}
		if(PermissionControl.Forbidden == ctlDataMigration) {
			compat |= 1 << 13;
		}
		if(PermissionControl.Forbidden == ctlAddContacts){
			compat |= 1 << 14;
		}
		if(PermissionControl.Forbidden == ctlBeAddedContact){
			compat |= 1 << 15;
		}
		if(PermissionControl.Forbidden == ctlEditContactInfo){
			// Bit 31 is the sign bit, so forbidding contact editing makes the whole mask a
			// negative int (1 << 31 equals Integer.MIN_VALUE). Any numeric comparison of the mask
			// will see it below zero.
			compat |= 1 << 31;
		}
		// Bits 16 through 27 go one each to the sending controls, ending with ctlSendEmoji at bit
		// 27.
		if(PermissionControl.Forbidden == ctlSendMsg) {
			compat |= 1 << 16;
		}
		if(PermissionControl.Forbidden == ctlSendHongbao) {
			compat |= 1 << 17;
		}
		if(PermissionControl.Forbidden == ctlRemittance) {
			compat |= 1 << 18;
		}
		if(PermissionControl.Forbidden == ctlSendAudioMsg) {
			compat |= 1 << 19;
		}
		if(PermissionControl.Forbidden == ctlSendMingPian) {
			compat |= 1 << 20;
		}
		if(PermissionControl.Forbidden == ctlSendFile) {
			compat |= 1 << 21;
		}
		if(PermissionControl.Forbidden == ctlSendCard) {
			compat |= 1 << 22;
		}
		if(PermissionControl.Forbidden == ctlSendFav) {
			compat |= 1 << 23;
		}
		if(PermissionControl.Forbidden == ctlSendPic) {
			compat |= 1 << 24;
		}
		if(PermissionControl.Forbidden == ctlSendCameraPic) {
			compat |= 1 << 25;
		}
		if(PermissionControl.Forbidden == ctlSendLocation) {
			compat |= 1 << 26;
		}
		if(PermissionControl.Forbidden == ctlSendEmoji) {
			compat |= 1 << 27;
		}
		// The eight controls in this block set bits 0, 1, 4, 5, 12, 28, 29 and 30 only while
		// isActiveForbidden() returns true. Otherwise those bits stay clear even when the field is
		// Forbidden. Bits 2, 3 and 11 are never set by this method.
		if (isActiveForbidden()) {
			if (PermissionControl.Forbidden == ctlGroupInfo) {
				compat |= 1;
			}
			if (PermissionControl.Forbidden == ctlUserInfo) {
				compat |= 1 << 1;
			}
			if (PermissionControl.Forbidden == ctlVoiceCall) {
				compat |= 1 << 4;
			}
			if (PermissionControl.Forbidden == ctlFriends) {
				compat |= 1 << 5;
			}
			if (PermissionControl.Forbidden == ctlApplys) {
				compat |= 1 << 12;
			}
			if (PermissionControl.Forbidden == ctlApplysActive) {
				compat |= 1 << 28;
			}
			if (PermissionControl.Forbidden == ctlUnfriendMsg) {
				compat |= 1 << 29;
			}
			if (PermissionControl.Forbidden == ctlRevokeMsg) {
				compat |= 1 << 30;
			}
		}
		return compat;
	}

	/**
	 * Packs the forbidden controls into the extended compatibility bit mask.
	 */
	private int getPermissionCtlEx() {
		// Bits 0 through 11 each map to one control with no gating condition. Example: with
		// ctlToPay and ctlPayPages Forbidden and the rest Allow, the result is 1024 | 2048 = 3072.
		int compat = 0;
		if(PermissionControl.Forbidden == ctlRecvHongbao){
			compat |= 1;
		}
		if(PermissionControl.Forbidden == ctlRecvRemittance){
			compat |= 1 << 1;
		}
		if(PermissionControl.Forbidden == ctlExMomentComment){
			compat |= 1 << 2;
		}
		if(PermissionControl.Forbidden == ctlExSendMoments){
			compat |= 1 << 3;
		}
		if(PermissionControl.Forbidden == ctlExMomentsForward){
			compat |= 1 << 4;                                    // 朋友圈转发
		}
		if(PermissionControl.Forbidden == ctlExMomentsChangeGg){
			compat |= 1 << 5;                                    // 朋友圈换背景
		}
		if(PermissionControl.Forbidden == ctlExCreateGroup){
			compat |= 1 << 6;                                    // 创建群聊
		}
		if(PermissionControl.Forbidden == ctlExForwardChat){
			compat |= 1 << 7;                                    // 单页转发
		}
		if(PermissionControl.Forbidden == ctlDeleteMsg) {
			compat |= 1 << 8;
		}
		if(PermissionControl.Forbidden == ctlAccessChannels) {
			compat |= 1 << 9;
		}
		if(PermissionControl.Forbidden == ctlToPay) {
			compat |= 1 << 10;
		}
		if(PermissionControl.Forbidden == ctlPayPages) {
			compat |= 1 << 11;
		}
		return compat;
	}

	@Override
	public boolean equals(Object o) {
		// The cast below relies on equalsBase, given PermissionIM.class, having already returned
		// false for any o that cannot be compared as a PermissionIM.
		if (!equalsBase(PermissionIM.class, o)) {
			return false;
		}
		PermissionIM im = (PermissionIM) o;
		// Controls are compared with ==, by identity. All 44 fields take part, including ctlMedia
		// and the two controls that own no mask bit.
		return ctlMedia == im.ctlMedia
				&& ctlGroupInfo == im.ctlGroupInfo
				&& ctlUserInfo == im.ctlUserInfo
				&& ctlVoiceCall == im.ctlVoiceCall
				&& ctlFriends == im.ctlFriends
				&& ctlApplys == im.ctlApplys
				&& ctlSendEmoji == im.ctlSendEmoji
				&& ctlApplysActive == im.ctlApplysActive
				&& ctlUnfriendMsg == im.ctlUnfriendMsg
				&& ctlRevokeMsg == im.ctlRevokeMsg
				&& ctlDeleteMsg == im.ctlDeleteMsg
				&& ctlFavorite == im.ctlFavorite
				&& ctlMoments == im.ctlMoments
				&& ctlAudioCall == im.ctlAudioCall
				&& ctlVideoCall == im.ctlVideoCall
				&& ctlLoginOut == im.ctlLoginOut
				&& ctlDataMigration == im.ctlDataMigration
				&& ctlSendMingPian == im.ctlSendMingPian
				&& ctlSendFile == im.ctlSendFile
				&& ctlSendFav == im.ctlSendFav
				&& ctlSendCard == im.ctlSendCard
				&& ctlSendPic == im.ctlSendPic
				&& ctlSendCameraPic == im.ctlSendCameraPic
				&& ctlSendLocation == im.ctlSendLocation
				&& ctlAddContacts == im.ctlAddContacts
				&& ctlBeAddedContact == im.ctlBeAddedContact
				&& ctlEditContactInfo == im.ctlEditContactInfo
				&& ctlSendMsg == im.ctlSendMsg
				&& ctlSendHongbao == im.ctlSendHongbao
				&& ctlRecvHongbao == im.ctlRecvHongbao
				&& ctlExMomentComment == im.ctlExMomentComment
				&& ctlExSendMoments == im.ctlExSendMoments
				&& ctlExMomentsForward == im.ctlExMomentsForward
				&& ctlExMomentsChangeGg == im.ctlExMomentsChangeGg
				&& ctlExCreateGroup == im.ctlExCreateGroup
				&& ctlExForwardChat == im.ctlExForwardChat
				&& ctlRemittance == im.ctlRemittance
				&& ctlRecvRemittance == im.ctlRecvRemittance
				&& ctlSendAudioMsg == im.ctlSendAudioMsg
				&& ctlAccessChannels == im.ctlAccessChannels
				&& ctlToPay == im.ctlToPay
				&& ctlPayPages == im.ctlPayPages
				&& ctlQungongju == im.ctlQungongju
				&& ctlQunjielong == im.ctlQunjielong;
	}

	/**
	 * ctlMedia is the only control with a setter here. In the parcel it travels as its own int
	 * ahead of the masks, not as a bit.
	 */
	public PermissionControl getControlMedia() {
			return ctlMedia;
	}
	/**
	 * Pass a non-null control, because writeJson and writeToParcel both read ctlMedia.value.
	 */
	public void setControlMedia(PermissionControl ctrlIM){
		this.ctlMedia = ctrlIM;
	}
	/**
	 * Returns ctlGroupInfo, whose bit 0 reaches the parcel only while isActiveForbidden() is true.
	 */
	public PermissionControl getControlGroup() {
			return ctlGroupInfo;
	}

	public PermissionControl getControlUser() {
			return ctlUserInfo;
	}

	public PermissionControl getControlVoiceCall() {
			return ctlVoiceCall;
	}

	public PermissionControl getControlFriends(){
			return ctlFriends;
	}

	public PermissionControl getControlFavorite() {
			return ctlFavorite;
	}

	public PermissionControl getControlMoments() {
			return ctlMoments;
	}

	public PermissionControl getControlAudioCall() {
			return ctlAudioCall;
	}

	public PermissionControl getControlVideoCall() {
			return ctlVideoCall;
	}

	public PermissionControl getControlLoginOut() {
			return ctlLoginOut;
	}

	public PermissionControl getControlDataMigration() {
			return ctlDataMigration;
	}

	/**
	 * Returns ctlApplys, whose bit 12 is likewise gated by isActiveForbidden().
	 */
	public PermissionControl getControlApplys() {
			return ctlApplys;
	}

	@Override
	public boolean isActive(){
	// ORs the base control's isActive with an Allow check on 28 fields, so a fresh instance with
	// its Allow defaults returns true whatever ctrl answers. ctlMedia, ctlGroupInfo, ctlUserInfo,
	// ctlVoiceCall, ctlFriends, ctlApplys, ctlSendEmoji, ctlApplysActive, ctlUnfriendMsg,
	// ctlRevokeMsg, ctlDeleteMsg, ctlAccessChannels, ctlToPay, ctlPayPages, ctlQungongju and
	// ctlQunjielong are not consulted.
	return ctrl.isActive()
				||ctlMoments == PermissionControl.Allow
				||ctlFavorite == PermissionControl.Allow
				||ctlAudioCall == PermissionControl.Allow
				||ctlVideoCall == PermissionControl.Allow
				||ctlLoginOut == PermissionControl.Allow
				||ctlDataMigration == PermissionControl.Allow
				||ctlSendMingPian == PermissionControl.Allow
				||ctlSendFav == PermissionControl.Allow
				||ctlSendCard == PermissionControl.Allow
				||ctlSendFile == PermissionControl.Allow
				||ctlSendPic == PermissionControl.Allow
				||ctlSendCameraPic == PermissionControl.Allow
				||ctlSendLocation == PermissionControl.Allow
				||ctlAddContacts == PermissionControl.Allow
				||ctlBeAddedContact == PermissionControl.Allow
				||ctlEditContactInfo == PermissionControl.Allow
				||ctlSendMsg == PermissionControl.Allow
				||ctlSendHongbao == PermissionControl.Allow
				||ctlRecvHongbao == PermissionControl.Allow
				||ctlExMomentComment == PermissionControl.Allow
				||ctlExSendMoments == PermissionControl.Allow
				||ctlExMomentsForward == PermissionControl.Allow
				||ctlExMomentsChangeGg == PermissionControl.Allow
				||ctlExCreateGroup == PermissionControl.Allow
				||ctlExForwardChat == PermissionControl.Allow
				||ctlRemittance == PermissionControl.Allow
				||ctlRecvRemittance == PermissionControl.Allow
				||ctlSendAudioMsg == PermissionControl.Allow;
	}

	@Override
	public boolean isValid(){
	// True when the base record or any one of the 44 controls passes PermissionControl.isValid.
	// The || chain stops at the first control that passes, so the result is false only when the
	// base and every field fail.
	return super.isValid()
				||PermissionControl.isValid(ctlMedia)
				||PermissionControl.isValid(ctlGroupInfo)
				||PermissionControl.isValid(ctlUserInfo)
				||PermissionControl.isValid(ctlVoiceCall)
				||PermissionControl.isValid(ctlFriends)
				||PermissionControl.isValid(ctlApplys)
				||PermissionControl.isValid(ctlSendEmoji)
				||PermissionControl.isValid(ctlApplysActive)
				||PermissionControl.isValid(ctlUnfriendMsg)
				||PermissionControl.isValid(ctlRevokeMsg)
				||PermissionControl.isValid(ctlDeleteMsg)

				||PermissionControl.isValid(ctlFavorite)
				||PermissionControl.isValid(ctlMoments)
				||PermissionControl.isValid(ctlAudioCall)
				||PermissionControl.isValid(ctlVideoCall)
				||PermissionControl.isValid(ctlLoginOut)
				||PermissionControl.isValid(ctlDataMigration)

				||PermissionControl.isValid(ctlSendMingPian)
				||PermissionControl.isValid(ctlSendFile)
				||PermissionControl.isValid(ctlSendCard)
				||PermissionControl.isValid(ctlSendFav)
				||PermissionControl.isValid(ctlSendPic)
				||PermissionControl.isValid(ctlSendCameraPic)
				||PermissionControl.isValid(ctlSendLocation)
				||PermissionControl.isValid(ctlAddContacts)
				||PermissionControl.isValid(ctlBeAddedContact)
				||PermissionControl.isValid(ctlEditContactInfo)
				
				||PermissionControl.isValid(ctlSendHongbao)
				||PermissionControl.isValid(ctlRecvHongbao)
				||PermissionControl.isValid(ctlExMomentComment)
				||PermissionControl.isValid(ctlExSendMoments)
				||PermissionControl.isValid(ctlExMomentsForward)
				||PermissionControl.isValid(ctlExMomentsChangeGg)
				||PermissionControl.isValid(ctlExCreateGroup)
				||PermissionControl.isValid(ctlExForwardChat)
				||PermissionControl.isValid(ctlRemittance)
				||PermissionControl.isValid(ctlRecvRemittance)
				||PermissionControl.isValid(ctlSendMsg)
				||PermissionControl.isValid(ctlSendAudioMsg)
				||PermissionControl.isValid(ctlAccessChannels)
				||PermissionControl.isValid(ctlToPay)
				||PermissionControl.isValid(ctlPayPages)
                ||PermissionControl.isValid(ctlQungongju)
                ||PermissionControl.isValid(ctlQunjielong);

	}
	@Override
	public void readJson(JsonReader reader) throws IOException {
		// beginObject throws unless the reader sits at a JSON object. Keys may arrive in any
		// order, a key seen twice keeps its last value, and a key never seen leaves its field
		// unchanged.
		reader.beginObject();
		// Each recognised value must be a JSON number that fits an int. nextInt throws for
		// anything else, and fields already assigned before the failure keep their new values.
		while(reader.hasNext()) {
			String name = reader.nextName();
			if("dbim".equals(name)){
				// dbim goes through the base setControl instead of a field of this class, matching
				// writeJson, which writes it from ctrl.value.
				setControl(PermissionControl.valueOfJson(reader.nextInt()));
			} else
			if("dbimmd".equals(name))
				this.ctlMedia = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("ginfo".equals(name))
				this.ctlGroupInfo = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("uinfo".equals(name))
				this.ctlUserInfo = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("vcall".equals(name))
				this.ctlVoiceCall = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("friends".equals(name))
				this.ctlFriends = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("applys".equals(name))
				this.ctlApplys = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("send_emoji".equals(name))
				this.ctlSendEmoji = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("applys_active".equals(name))
				this.ctlApplysActive = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("unfriend_msg".equals(name))
				this.ctlUnfriendMsg = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("revoke_msg".equals(name))
				this.ctlRevokeMsg = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("delete_msg".equals(name))
				this.ctlDeleteMsg = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("favorite".equals(name))
				this.ctlFavorite = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("moments".equals(name))
				this.ctlMoments = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("audio_call".equals(name))
				this.ctlAudioCall = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("video_call".equals(name))
				this.ctlVideoCall = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("login_out".equals(name))
				this.ctlLoginOut = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("data_migration".equals(name))
				this.ctlDataMigration = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("send_mingpian".equals(name))
				this.ctlSendMingPian = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("send_file".equals(name))
				this.ctlSendFile = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("send_card".equals(name))
				this.ctlSendCard = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("send_fav".equals(name))
				this.ctlSendFav = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("send_pic".equals(name))
				this.ctlSendPic = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("send_camera_pic".equals(name))
				this.ctlSendCameraPic = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("send_location".equals(name))
				this.ctlSendLocation = PermissionControl.valueOfJson(reader.nextInt());
			else if ("add_contacts".equals(name))
				this.ctlAddContacts = PermissionControl.valueOfJson(reader.nextInt());
			else if ("be_added_contact".equals(name))
				this.ctlBeAddedContact = PermissionControl.valueOfJson(reader.nextInt());
			else if ("edit_contact_info".equals(name))
				this.ctlEditContactInfo = PermissionControl.valueOfJson(reader.nextInt());
			else if ("send_text".equals(name))
				this.ctlSendMsg = PermissionControl.valueOfJson(reader.nextInt());
			else if ("send_hongbao".equals(name))
				this.ctlSendHongbao = PermissionControl.valueOfJson(reader.nextInt());
			else if ("recv_hongbao".equals(name))
				this.ctlRecvHongbao = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("moment_comment".equals(name))
				this.ctlExMomentComment = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("send_moments".equals(name))
				this.ctlExSendMoments = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("moments_forward".equals(name))
				this.ctlExMomentsForward = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("moments_change_bg".equals(name))
				this.ctlExMomentsChangeGg = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("create_group".equals(name))
				this.ctlExCreateGroup = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("forward_chat".equals(name))
				this.ctlExForwardChat = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("remittance".equals(name))
				this.ctlRemittance = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("recv_remittance".equals(name))
				this.ctlRecvRemittance = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("send_audio_msg".equals(name))
				this.ctlSendAudioMsg = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("access_channels".equals(name))
				this.ctlAccessChannels = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("to_pay".equals(name))
				this.ctlToPay = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("pay_pages".equals(name))
				this.ctlPayPages = PermissionControl.valueOfJson(reader.nextInt());
            else
			if("qungongju".equals(name))
                this.ctlQungongju = PermissionControl.valueOfJson(reader.nextInt());
			else
			if("qunjielong".equals(name))
				this.ctlQunjielong = PermissionControl.valueOfJson(reader.nextInt());
			else
				reader.skipValue();
		}
		// endObject consumes the closing brace so the caller's reader ends up just past this
		// object. The final skipValue keeps the loop in step for unknown keys, including nested
		// objects or arrays.
		reader.endObject();
	}	
	@Override
	public JSONObject writeJson() {
		// Writes the same 45 keys that readJson recognises, the 44 controls plus dbim, each as the
		// int value of its control.
		JSONObject json = new JSONObject();
		try {
			json.put("dbim", this.ctrl.value);
			json.put("dbimmd", this.ctlMedia.value);
			json.put("ginfo", this.ctlGroupInfo.value); 
			json.put("uinfo", this.ctlUserInfo.value);
			json.put("vcall", this.ctlVoiceCall.value);
			json.put("friends", this.ctlFriends.value);
			json.put("applys", this.ctlApplys.value);
			json.put("send_emoji", this.ctlSendEmoji.value);
			json.put("applys_active", this.ctlApplysActive.value);
			json.put("unfriend_msg", this.ctlUnfriendMsg.value);
			json.put("revoke_msg", this.ctlRevokeMsg.value);
			json.put("delete_msg", this.ctlDeleteMsg.value);
			json.put("favorite", this.ctlFavorite.value);
			json.put("moments", this.ctlMoments.value);
			json.put("audio_call", this.ctlAudioCall.value);
			json.put("video_call", this.ctlVideoCall.value);
			json.put("login_out", this.ctlLoginOut.value);
			json.put("data_migration",this.ctlDataMigration.value);
			json.put("send_mingpian", this.ctlSendMingPian.value);
			json.put("send_file", this.ctlSendFile.value);
			json.put("send_card", this.ctlSendCard.value);
			json.put("send_fav", this.ctlSendFav.value);
			json.put("send_pic", this.ctlSendPic.value);
			json.put("send_camera_pic", this.ctlSendCameraPic.value);
			json.put("send_location", this.ctlSendLocation.value);
			json.put("add_contacts", this.ctlAddContacts.value);
			json.put("be_added_contact", this.ctlBeAddedContact.value);
			json.put("edit_contact_info", this.ctlEditContactInfo.value);
			// The JSON key for ctlSendMsg is send_text, the same name readJson matches.
			json.put("send_text", this.ctlSendMsg.value);
			json.put("send_hongbao", this.ctlSendHongbao.value);
			json.put("recv_hongbao", this.ctlRecvHongbao.value);
			json.put("moment_comment", this.ctlExMomentComment.value);
			json.put("send_moments", this.ctlExSendMoments.value);
			json.put("moments_forward", this.ctlExMomentsForward.value);
			json.put("moments_change_bg", this.ctlExMomentsChangeGg.value);
			json.put("create_group", this.ctlExCreateGroup.value);
			json.put("forward_chat", this.ctlExForwardChat.value);
			json.put("remittance", this.ctlRemittance.value);
			json.put("recv_remittance", this.ctlRecvRemittance.value);
			json.put("send_audio_msg", this.ctlSendAudioMsg.value);
			json.put("access_channels",this.ctlAccessChannels.value);
			json.put("to_pay",this.ctlToPay.value);
			json.put("pay_pages",this.ctlPayPages.value);
            json.put("qungongju",this.ctlQungongju.value);
			json.put("qunjielong",this.ctlQunjielong.value);
		} catch (Throwable e) {
			// Any failure inside, including a NullPointerException from a field set to null
			// through setControlMedia, surfaces as an IllegalStateException with no message and no
			// cause.
			throw new IllegalStateException();
		}
		
		return json;
	}

	@Override
	public String toString(){
		// Entries after the tab are joined with no separator, so consecutive name:value pairs run
		// together. The dbim control is not listed here.
		return super.toString() + "\t"
				+"dbimmd:"+ctlMedia
				+"ginfo:"+ctlGroupInfo
				+"uinfo:"+ctlUserInfo
				+"vcall:"+ctlVoiceCall
				+"friends:"+ctlFriends
				+"applys:"+ctlApplys
				+"send_emoji:"+ctlSendEmoji
				+"applys_active:"+ctlApplysActive
				+"unfriend_msg:"+ctlUnfriendMsg
				+"revoke_msg:"+ctlRevokeMsg
				+"delete_msg:"+ctlDeleteMsg
				+"favorite:"+ctlFavorite
				+"moments:"+ctlMoments
				+"audio_call:"+ctlAudioCall
				+"video_call:"+ctlVideoCall
				+"login_out:"+ctlLoginOut
				+"data_migration:"+ctlDataMigration

				+"send_mingpian:"+ctlSendMingPian
				+"send_file:"+ctlSendFile
				+"send_card:"+ctlSendCard
				+"send_fav:"+ctlSendFav
				+"send_pic:"+ctlSendPic
				+"send_camera_pic:"+ctlSendCameraPic
				+"send_location:"+ctlSendLocation
				+"add_contacts:"+ctlAddContacts
				+"be_added_contact:"+ctlBeAddedContact
				+"edit_contact_info:"+ctlEditContactInfo
				+"send_text:"+ctlSendMsg
				+"send_hongbao:"+ctlSendHongbao
				+"recv_hongbao:"+ctlRecvHongbao

				+"moment_comment:"+ctlExMomentComment
				+"send_moments:"+ctlExSendMoments
				+"moments_forward:"+ctlExMomentsForward
				+"moments_change_bg:"+ctlExMomentsChangeGg
				+"create_group:"+ctlExCreateGroup
				+"forward_chat:"+ctlExForwardChat
				+"remittance:"+ctlRemittance
				+"recv_remittance:"+ctlRecvRemittance
				+"send_audio_msg:"+ctlSendAudioMsg
				+"access_channels:"+ctlAccessChannels
				+"to_pay:"+ctlToPay
				+"pay_pages:"+ctlPayPages
                +"qungongju:"+ctlQungongju
				+"qunjielong:"+ctlQunjielong;
	}

	@Override
	public void writeToParcel(Parcel dest, String authority){
		// The base record goes first and the two masks last. The order of these writes is the
		// record layout, so inserting or reordering a write shifts every value after it.
		super.writeToParcel(dest);
		// ctlMedia is written as a raw int of its value, not folded into either mask.
		dest.writeInt(this.ctlMedia.value);
		// Each branch makes exactly one writeCString call, so the two ints that follow are written
		// after one C string in both cases.
		if(PermissionBase.sAdapter == null) {
			ProtocolWrapper.writeCString(dest, null);
		} else {
			// The authority argument is used only here, passed to getConfigUri together with a
			// null second argument.
			ProtocolWrapper.writeCString(dest, PermissionBase.sAdapter.getConfigUri(authority,null));
		}
		// Only Forbidden sets a bit, so any other PermissionControl value on a field looks the
		// same as Allow in the parcel. ctlQungongju and ctlQunjielong do not appear in the parcel
		// at all.
		dest.writeInt(getPermissionCtl());
		dest.writeInt(getPermissionCtlEx());
	}

}
