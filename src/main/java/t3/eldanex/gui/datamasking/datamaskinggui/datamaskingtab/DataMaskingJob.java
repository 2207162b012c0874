package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

/**
 * A data masking job: the job its masking units belong to.
 */
public class DataMaskingJob {
}
