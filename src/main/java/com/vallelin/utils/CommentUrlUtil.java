package com.vallelin.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a comment or vote on a video needs once the user has logged in: its kind (type), the user
 * (uname, uid) and the comment or video id; handed through the login screen as an intent extra.
 */
public class CommentUrlUtil implements Parcelable {
	/** The share page's comment links: PREFIX + TYPE/AUTHOR/ID, AUTHOR URL-encoded. */
	public static final String PREFIX = "qqlzcomment:";

	public int type;
	public String uname;
	public String uid;
	public String commentid_vid;

	/**
	 * What a link of the video's share page asks the user uid to do: TYPE 1 comment on the video ID,
	 * 2 reply to the comment ID of AUTHOR (uname, still encoded), 3 vote for it; null for another link.
	 */
	public static CommentUrlUtil parse(String url, String uid) {
		String[] parts = url != null && url.startsWith(PREFIX) ? url.substring(PREFIX.length()).split("/") : new String[0];
		if (parts.length != 3 || !parts[0].matches("[123]")) {
			return null;
		}
		CommentUrlUtil cuu = new CommentUrlUtil();
		cuu.type = Integer.parseInt(parts[0]);
		cuu.uname = parts[1];
		cuu.uid = uid;
		cuu.commentid_vid = parts[2];
		return cuu;
	}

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
