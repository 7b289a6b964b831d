package Bean;

/**
 * 诊疗查询 --- 人员就诊-就诊记录列表 ---具体内容
 */
public class PerClinicDataDetailBean {

}
