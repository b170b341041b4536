/*
 * Gathers one program plan: its source, id and name, and separate lists of display solutions, play
 * constraints, play solutions, playlists, schedule constraints, media lists and resources, plus a
 * thumbnail. Each list holds one PlanItemFile subtype, so the list an entry sits in says what kind
 * of file it is. Fastjson writes the fields in ordinal order 1 to 11, which differs from the
 * accessor order. The no-argument constructor sets nothing, so the lists and objects stay null and
 * id stays 0 until set.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.Thumbnail;
import nova.android.playcomponent.external.bean.programinfo.PlanItemRes;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Description:节目方案列表
 *
 *
 */
public class Planlist {
	// 来源
	@JSONField(ordinal = 1)
	private Source source;

	/**
	 * This annotation applies to id, the next field, despite the blank line and comment in
	 * between. Moving it would reorder the output.
	 */
	@JSONField(ordinal = 2)

	// 节目方案ID
	private int id;
	// 节目方案名称
	@JSONField(ordinal = 3)
	private String name;
	// 显示方案
	@JSONField(ordinal = 4)
	private List<PlanItemDisplaySolution> displaySolutions;
	// 播放方案约束
	@JSONField(ordinal = 5)
	private List<PlanItemPlaySolutionRelation> playRelations;
	// 播放方案
	@JSONField(ordinal = 6)
	private List<PlanItemPlaySolution> playSolutions;
	// 虚拟列表
	@JSONField(ordinal = 7)
	private List<PlanItemPlaylist> playlists;
	// 排期约束
	@JSONField(ordinal = 8)
	private List<PlanItemScheduleConstraint> scheduleConstraints;
	// 点播列表
	@JSONField(ordinal = 9)
	private List<PlanItemMedialist> medialists;
	// 素材文件
	@JSONField(ordinal = 10)
	private List<PlanItemRes> resources;
	// 缩略图
	@JSONField(ordinal = 11)
	private Thumbnail thumbnail;

	/**
	 * No field is initialised, so every list getter returns null rather than an empty list until a
	 * setter or the parser fills it.
	 */
	public Planlist() {
	}

	public Source getSource() {
		return source;
	}

	public void setSource(Source source) {
		this.source = source;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored list itself. Adding or removing entries through it changes this plan.
	 */
	public List<PlanItemDisplaySolution> getDisplaySolutions() {
		return displaySolutions;
	}

	public void setDisplaySolutions(List<PlanItemDisplaySolution> displaySolutions) {
		this.displaySolutions = displaySolutions;
	}

	public List<PlanItemPlaySolution> getPlaySolutions() {
		return playSolutions;
	}

	/**
	 * Stores the caller's list without copying, so later changes to psList show here.
	 */
	public void setPlaySolutions(List<PlanItemPlaySolution> psList) {
		this.playSolutions = psList;
	}

	public List<PlanItemPlaylist> getPlaylists() {
		return playlists;
	}

	public void setPlaylists(List<PlanItemPlaylist> playlists) {
		this.playlists = playlists;
	}

	public List<PlanItemScheduleConstraint> getScheduleConstraints() {
		return scheduleConstraints;
	}

	public void setScheduleConstraints(List<PlanItemScheduleConstraint> scheduleConstraints) {
		this.scheduleConstraints = scheduleConstraints;
	}

	public List<PlanItemMedialist> getMedialists() {
		return medialists;
	}

	public void setMedialists(List<PlanItemMedialist> medialists) {
		this.medialists = medialists;
	}

	/**
	 * Unlike the other lists, this one holds PlanItemRes rather than a PlanItemFile subtype.
	 */
	public List<PlanItemRes> getResources() {
		return resources;
	}

	public void setResources(List<PlanItemRes> resources) {
		this.resources = resources;
	}

	public List<PlanItemPlaySolutionRelation> getPlayRelations() {
		return playRelations;
	}

	public void setPlayRelations(List<PlanItemPlaySolutionRelation> playRelations) {
		this.playRelations = playRelations;
	}

	public Thumbnail getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Thumbnail thumbnail) {
		this.thumbnail = thumbnail;
	}
}
