package com.garronor.doctor.provider.dal.pojo.session;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.TimeUtils;

import java.util.List;

/**
 * 患者会话(消息列表的一行): 个人或科室(did)的患者、患者请求入口及群发入口, 按(id, did, type)唯一
 */
@DatabaseTable(tableName = PatientChatSession.TABLE_NAME)
public class PatientChatSession {

    public static final String TABLE_NAME = "patient_chat_session_v2";

    public static final String FIELD_ID = "id";
    public static final String FIELD_DID = "did";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_SEQ = "seq";
    public static final String FIELD_UNREAD = "unread";
    public static final String FIELD_TOP = "top";
    public static final String FIELD_CONTENT = "content";

    /** 患者请求入口: 个人与科室的id都为1 */
    public static final int TYPE_REQUEST = 1;
    /** 群发入口: 与请求入口同为入口(1), id为101 */
    public static final int TYPE_MULTI = 1;
    /** 微信患者 */
    public static final int TYPE_PATIENT = 11;
    /** 非微信(电话)患者 */
    public static final int TYPE_PHONE = 12;

    /** 会话内容为草稿 */
    public static final int STATUS_DRAFT = -1;

    /** 未播放语音的内容前缀 */
    public static final String UNREAD_VOICE_PREFIX = "unread:";

    /** 备注显示: 1 诊断, 2 分组, 3 床号, 4 住院号, 其余为备注名 */
    private static int sInfoShowType = 5;

    @DatabaseField(generatedId = true, columnName = "_id")
    private Long localId;

    @DatabaseField(columnName = FIELD_ID, uniqueCombo = true)
    private long id;

    @DatabaseField(columnName = FIELD_DID, uniqueCombo = true)
    private long did;

    @DatabaseField(columnName = FIELD_TYPE, uniqueCombo = true)
    private int type;

    @DatabaseField
    private String name;

    @DatabaseField
    private String thumbnail;

    @DatabaseField
    private String cname;

    @DatabaseField
    private String diagnosis;

    @DatabaseField
    private String groupName;

    @DatabaseField
    private String bedNo;

    @DatabaseField
    private String hospitalNo;

    @DatabaseField(columnName = FIELD_CONTENT)
    private String content;

    /** 最后一条消息的发送状态, STATUS_DRAFT为草稿 */
    @DatabaseField
    private int status;

    @DatabaseField(columnName = FIELD_SEQ)
    private long seq;

    @DatabaseField(columnName = FIELD_UNREAD)
    private int unread;

    @DatabaseField(columnName = FIELD_TOP)
    private boolean top;

    @DatabaseField
    private long flag;

    @DatabaseField
    private boolean memberShip;

    @DatabaseField
    private boolean vip;

    @DatabaseField
    private boolean ignore;

    public PatientChatSession() {
    }

    public PatientChatSession(long id, Long did, int type) {
        this.id = id;
        this.did = did == null ? 0 : did;
        this.type = type;
    }

    public static void setInfoShowType(int infoShowType) {
        sInfoShowType = infoShowType;
    }

    /** 取患者资料 */
    public void setPatient(BasePatient patient) {
        name = patient.getName();
        thumbnail = patient.getThumbnail();
        cname = patient.getCname();
        bedNo = patient.getBedNo();
        hospitalNo = patient.getHospitalNo();
        memberShip = patient.getMemberShip();
        vip = patient.isVip();
        List<ICD> icds = patient.getDiagnosis();
        diagnosis = ValueUtils.isEmpty(icds) ? null : icds.get(0).getName();
        if (type != TYPE_REQUEST && type != TYPE_MULTI) {
            type = patient.isWeixin() ? TYPE_PATIENT : TYPE_PHONE;
        }
    }

    public long getId() {
        return id;
    }

    public Long getDid() {
        return did > 0 ? did : null;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public boolean isStatus(int status) {
        return this.status == status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getAllUnread() {
        return unread;
    }

    public boolean isUnread() {
        return unread > 0;
    }

    public boolean isUnreadVisible() {
        return unread > 0;
    }

    public CharSequence getUnreadSequence() {
        return unread > 99 ? "99+" : String.valueOf(unread);
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isFlag(long bit) {
        return (flag & bit) != 0;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }

    public boolean isMemberShip() {
        return memberShip;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isIgnoreVisible() {
        return ignore;
    }

    public String getUpdatedString() {
        return seq > 0 ? TimeUtils.millisToLifeString(seq) : null;
    }

    public CharSequence getRemarkSequence() {
        switch (sInfoShowType) {
            case 1:
                return diagnosis;
            case 2:
                return groupName;
            case 3:
                return bedNo;
            case 4:
                return hospitalNo;
            default:
                return cname;
        }
    }
}
