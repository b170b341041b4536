/*
 * JSON bean pairing a playlist id with a source string, with value equality over both fields.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class ConstraintPlaylist {

	@JSONField(ordinal = 1)
	private int playlistId;
	@JSONField(ordinal = 2)
	private String playlistSource;

	public int getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(int playlistId) {
		this.playlistId = playlistId;
	}

	public String getPlaylistSource() {
		return playlistSource;
	}

	public void setPlaylistSource(String playlistSource) {
		this.playlistSource = playlistSource;
	}

	public ConstraintPlaylist() {
	}

	public ConstraintPlaylist(int playlistId, String playlistSource) {
		super();
		this.playlistId = playlistId;
		this.playlistSource = playlistSource;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
		// ConstraintPlaylist.
		if (o == null || getClass() != o.getClass())
			return false;

		ConstraintPlaylist that = (ConstraintPlaylist) o;

		if (playlistId != that.playlistId)
			return false;
		return playlistSource != null ? playlistSource.equals(that.playlistSource) : that.playlistSource == null;

	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal objects hash alike: id 2 with
		// a null source gives 31 * 2 + 0 = 62. Changing either field while the object is in a
		// hash-based collection changes its hash.
		int result = playlistId;
		result = 31 * result + (playlistSource != null ? playlistSource.hashCode() : 0);
		return result;
	}
}
