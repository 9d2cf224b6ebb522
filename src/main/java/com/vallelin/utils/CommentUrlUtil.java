package com.vallelin.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a comment or vote on a video needs once the user has logged in: its kind (type), the user
 * (uname, uid) and the comment or video id; handed through the login screen as an intent extra.
 */
public class CommentUrlUtil implements Parcelable {
	public int type;
	public String uname;
	public String uid;
	public String commentid_vid;

	public static final Parcelable.Creator<CommentUrlUtil> CREATOR = new Parcelable.Creator<CommentUrlUtil>() {
		@Override
		public CommentUrlUtil createFromParcel(Parcel in) {
			CommentUrlUtil cuu = new CommentUrlUtil();
			cuu.type = in.readInt();
			cuu.uname = in.readString();
			cuu.uid = in.readString();
			cuu.commentid_vid = in.readString();
			return cuu;
		}

		@Override
		public CommentUrlUtil[] newArray(int size) {
			return new CommentUrlUtil[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(type);
		out.writeString(uname);
		out.writeString(uid);
		out.writeString(commentid_vid);
	}
}
