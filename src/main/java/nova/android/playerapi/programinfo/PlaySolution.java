/*
 * Describes one play solution: version, source, name, uuid, a list of integer targets, a pick
 * type, an item count and the program items. Fastjson writes them in ordinal order 1 to 8. Only
 * items starts non-null.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.ItemPlayProgram;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:播放方案实体
 *
 *
 */
public class PlaySolution {

	@JSONField(ordinal = 1)
	private String version;

	@JSONField(ordinal = 2)
	private Source source;

	@JSONField(ordinal = 3)
	private String name;

	@JSONField(ordinal = 4)
	private String uuid;

	/**
	 * Integers only. Null until set.
	 */
	@JSONField(ordinal = 5)
	private List<Integer> target;

	@JSONField(ordinal = 6)
	private String pickType;

	/**
	 * Kept apart from items. Nothing here updates it when items changes, so it can differ from
	 * items.size().
	 */
	@JSONField(ordinal = 7)
	private int itemCount;

	/**
	 * Starts as an empty ArrayList, so getItems returns a usable list unless setItems is given
	 * null.
	 */
	@JSONField(ordinal = 8)
	private List<ItemPlayProgram> items = new ArrayList<ItemPlayProgram>();

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	public Source getSource() {
		return source;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTarget(List<Integer> target) {
		this.target = target;
	}

	public List<Integer> getTarget() {
		return target;
	}

	/**
	 * Replaces the list wholesale and accepts null, which removes the empty-list default.
	 */
	public void setItems(List<ItemPlayProgram> items) {
		this.items = items;
	}

	public List<ItemPlayProgram> getItems() {
		return items;
	}

	public String getPickType() {
		return pickType;
	}

	public void setPickType(String pickType) {
		this.pickType = pickType;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
