package nova.android.multifunctioncardservice.external.bean

/**
 * description: 多功能卡的配置Bean
 */
class MultiFunctionCardConfig(val FunCardList: List<MultiFunctionCardInfo>?) {
}
