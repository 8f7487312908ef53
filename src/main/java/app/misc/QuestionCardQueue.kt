/*
 * Serves question cards round-robin from a list filled by the refreshQuestion call. The
 * constructor starts the first load, so nextQuestion returns null until that response arrives.
 * Later loads are triggered from nextQuestion near the end of the list, and they append only cards
 * whose question_id has not been seen before.
 */
package app.misc

import api.ApiManager
import app.util5.logWarning
import com.daltavia.ui.message.bean.QuestCard
import com.daltavia.ui.message.bean.QuestCardResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuestionCardQueue {
    private val TAG = QuestionCardQueue::class.java.simpleName
    //问题id集合
    private var questionIdMap = HashMap<Int?, String>()
    // 问题队列
    private var questionCards = ArrayList<QuestCard>()
    //问题总数
    private var totalCount = 0
    //当前下标
    private var currentIndex = 0
    //来源
    var source: String? = null
    //自动更新(根据当前已获取数据与总数对比,大于80%不在更新)
    private var autoLoad: Boolean = true

    init {
        loadQuestions()
    }

    private fun loadQuestions(){
        ApiManager.getInstance().refreshQuestion()
            .enqueue(object : Callback<QuestCardResult?> {
                override fun onResponse(call: Call<QuestCardResult?>, response: Response<QuestCardResult?>) {
                    if (response.isSuccessful()) {
                        val questCardResult = response.body()
                        // capacity is taken as the total on every successful response, and the
                        // total becomes 0 when the body or the field is missing.
                        totalCount = questCardResult?.capacity ?: 0
                        questCardResult?.question_list?.let { questionList ->
                            questionList.forEach {
                                if (!questionIdMap.containsKey(it.question_id)) {
                                    questionCards?.add(it)
                                    questionIdMap[it.question_id] = it.question_id.toString()
                                }
                            }
                            logWarning(TAG,"题目总数：${totalCount}   当前题目数：${questionCards.size}")
                            //数据量已超80%阻止自动更新
                            if(questionCards.size >= totalCount*0.8){
                                autoLoad = false
                            }
                        }
                    }
                }

                // Failures are ignored, so autoLoad keeps its value and the next trigger in
                // nextQuestion can try again.
                override fun onFailure(call: Call<QuestCardResult?>, t: Throwable) {
                }
            })
    }

    fun nextQuestion(): QuestCard? {
        if (questionCards.isEmpty()) {
            return null
        }
        logWarning(TAG,"当前题目下标：${currentIndex}   当前题目数：${questionCards.size}")
        // This fires when the card about to be returned is third from last, for example index 7 of
        // 10 cards. New cards are appended, so the cycle runs on into them.
        if(currentIndex+2 == questionCards.size-1 && autoLoad){
            loadQuestions()
        }
        // Wraps back to the first card after the last one has been served.
        if (currentIndex == questionCards.size) {
            currentIndex = 0
        }
        val questionCard = questionCards[currentIndex]
        currentIndex++
        return questionCard
    }
}
