/*
 * Collects fixed string constants for speech scoring: a user id string, mode keys whose values
 * repeat their own names, scoring type strings in a language.kind.score pattern, and sample
 * English texts. There are no methods and no instance state, and every member is public static
 * final, so all callers share one copy of each value.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.config;

public class SSoundConfig {
    /**
     * A single literal shared by every caller; nothing in this class derives it from a signed-in
     * user.
     */
    public static final String UserID = "111";

    //语音配置
    public static final String cloud_para = "cloud_para";
    public static final String cloud_word = "cloud_word";
    public static final String cloud_sentece = "cloud_sentece";
    public static final String cloud_acom_sentece = "cloud_acom_sentece";
    public static final String cloud_choic = "cloud_choic";

    /**
     * These keys follow the same name-equals-value rule as the group above, here for questions,
     * Chinese words and sentences, and articles.
     */
    public static final String cloud_quest = "cloud_quest";
    public static final String cloud_cn_word = "cloud_cn_word";
    public static final String cloud_cn_sentece = "cloud_cn_sentece";
    public static final String cloud_article = "cloud_article";

    /**
     * Only these two keys carry the native_ prefix; every other key starts with cloud_.
     */
    public static final String native_word = "native_word";
    public static final String native_sentece = "native_sentece";

    /**
     * Type strings read language, then kind, then score; en.pcha.score, for example, is English
     * with kind pcha.
     */
    public static final String TYPE_PCHA = "en.pcha.score";             //朗读半开放回答

    public static final String TYPE_WORD = "en.word.score";
    public static final String TYPE_SENT = "en.sent.score";
    public static final String TYPE_ALPHA = "en.alpha.score";

    /**
     * The cn. group mirrors the en. one for words and sentences, but TYPE_PINYIN breaks the link
     * between name and kind by holding cn.raw.score.
     */
    public static final String TYPE_CN_PRED = "cn.pred.score";
    public static final String TYPE_CN_WORD = "cn.word.score";
    public static final String TYPE_CN_SENT = "cn.sent.score";
    public static final String TYPE_PINYIN = "cn.raw.score";

    /**
     * These are four more English kinds, and their field names mix case styles.
     */
    public static final String TYPE_Question_answer = "en.pqan.score";          //表达能力
    public static final String TYPE_Paragraph = "en.pred.score";                 //口语朗读能力
    public static final String TYPE_choc = "en.choc.score";                      //选择题
    public static final String TYPE_pic_article = "en.pict.score";               //看图说话

    //半开放试题文本参数
    public static final String QVA_PARA = " Where can I buy some medicine? I get seasick. Go to Lang's Drugstore. How do I get to Lang's Drugstore? Do you have a map? No. OK. I can draw it. Go two blocks and turn left. Pardon? Do I turn left at the bank? No, don't turn left at the bank. Turn left at the post office. At the post office? Yes. There. Turn left there. Then what? Go through the park and around the circle. Then go straight on Main Street to the coffee shop. How far is that? About two miles. Don't go more than two miles. And then am I there? No, there's a big sign: Lang's Drugstore. Turn right at the sign. Then you're there. Park your car and go up the steps. OK. Thanks for the directions, Rita. Yes, I often walk around my city. You see, I often go shopping and in my free time I would like to stay with my friends at the coffee shop. Generally, I am familiar with the roads around my house. I often walk back home along those roads after work, and I can remember their names quite well. Yes, I can. I am ready to help others. I think helping others will make me feel happy and useful. So I would answer others’ questions with patience. How many blocks should the man go before he turns left? Where should the man turn left? What does he often do in his free time? How does he go home after work? What does he think of helping others? ";

    /**
     * The array holds two passages at indexes 0 and 1, and any other index throws
     * ArrayIndexOutOfBoundsException. final fixes only the array reference, so a write to an
     * element is seen by every reader.
     */
    public static final String[] paragraphs = new String[]{
            "It is very good for our health to do some sports. Basketball is my favourite sport. At weekends, I often play basketball with my friends in the park. I think it is the best way to release my pressure. Also, I can feel more enjoyable from playing basketball. My favourite basketball star is Yaoming. I am going to practise playing basketball everyday so that I can become a basketball player when I grow up.",
            "It is dawn and the sun is rising, as it has every day for the last 5 billion years. It has been a constant golden disk, shining its unchanging light onto the Earth. But look through the glare, and the true face of the sun is revealed. Not constant, but constantly changing. To understand the sun is to understand the forces that drive the universe. If we can control those forces, we can unlock the power of the stars. All life on Earth owes its existence to the sun. It powers every natural system and sustains every plant and animal."};
}
