/*
 * Maps a timeline entry to the timelines table for ORMLite, with its column names kept in public
 * constants that queries can share. The getters for logo, created and pop substitute defaults when
 * the stored value is null, while toString shows the raw fields. The type field is not a column;
 * it only marks an in-memory entry as a real timeline item or an empty placeholder.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 时间线
 */
@DatabaseTable(tableName = Timelines.TABLE_NAME)
public class Timelines implements Serializable {

	public static final String FIELD_TITLE = "tl_title";
	public static final String FIELD_LOGO = "tl_logo";
	public static final String FIELD_PIC = "tl_pic";

	public static final String FIELD_SUMMARY = "tl_summary";

	public static final String FIELD_SOURCE = "tl_source";

	public static final String FIELD_SOURCE_LOGO = "tl_source_logo";

	public static final String FIELDT_CREATED = "tl_created";

	/**
	 * Same column name that the timeline DAO writes as a literal when it orders, pages and trims
	 * entries.
	 */
	public static final String FIELD_SEQ = "tl_seq";

	public static final String FIELD_POP = "tl_pop";

	public static final String FIELD_LINK = "tl_link";

	public static final String TABLE_NAME = "timelines";

	public static final int TYPE_TIMELINE = 0;
	public static final int TYPE_EMPTY = 1;

	@DatabaseField(columnName = FIELD_TITLE)
	private String title;

	@DatabaseField(columnName = FIELD_LOGO)
	private String logo;

	@DatabaseField(columnName = FIELD_LINK)
	private String link;

	@DatabaseField(columnName = FIELD_PIC)
	private String pic;

	@DatabaseField(columnName = FIELD_SUMMARY)
	private String summary;

	@DatabaseField(columnName = FIELD_SOURCE)
	private String source;

	@DatabaseField(columnName = FIELD_SOURCE_LOGO)
	private String sourceLogo;

	@DatabaseField(columnName = FIELDT_CREATED)
	private Long created;

	/**
	 * As the only uniqueCombo field in this class, it makes tl_seq unique on its own.
	 */
	@DatabaseField(columnName = FIELD_SEQ, uniqueCombo = true)
	private Long seq;

	@DatabaseField(columnName = FIELD_POP)
	private Boolean pop;

	/**
	 * This field has no annotation, so it is neither stored nor loaded; rows read back get
	 * TYPE_TIMELINE from the no-argument constructor.
	 */
	private int type;

	private static final long DEFAULT_CREATED = 1447852210000l;


	/**
	 * Pass TYPE_EMPTY to build a placeholder entry that carries no column data.
	 */
	public Timelines(int type) {
		this.type = type;
	}

	public Timelines() {
		this.type = TYPE_TIMELINE;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@NonNull
	public String getLogo() {
		// Returns an empty string instead of null, so the @NonNull contract holds.
		return logo == null ? "" : logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceLogo() {
		return sourceLogo;
	}

	public void setSourceLogo(String sourceLogo) {
		this.sourceLogo = sourceLogo;
	}

	public Long getCreated() {
		// Falls back to the fixed DEFAULT_CREATED value when no creation time was stored.
		return created == null ? DEFAULT_CREATED : created;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

	public Long getSeq() {
		return seq;
	}

	public void setSeq(Long seq) {
		this.seq = seq;
	}

	public Boolean getPop() {
		// A missing pop flag reads as false.
		return pop == null ? false : pop;
	}

	public void setPop(Boolean pop) {
		this.pop = pop;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so a null logo, created or pop shows as null here even though the
		// getters substitute defaults; type is left out.
		return "Timelines{" +
				"title='" + title + '\'' +
				", logo='" + logo + '\'' +
				", link='" + link + '\'' +
				", pic='" + pic + '\'' +
				", summary='" + summary + '\'' +
				", source='" + source + '\'' +
				", sourceLogo='" + sourceLogo + '\'' +
				", created=" + created +
				", seq=" + seq +
				", pop=" + pop +
				'}';
	}
}
