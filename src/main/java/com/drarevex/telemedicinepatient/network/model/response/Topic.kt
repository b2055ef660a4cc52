package com.drarevex.telemedicinepatient.network.model.response

import com.drarevex.telemedicinepatient.ui.custom.chipChoose.DepartmentTagData
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can build it with the no-arg constructor and missing JSON
 * fields keep these defaults.
 */
data class Topic(
    @SerializedName("_id") override val id: String = "",
    val topicName: String = "",
    val topicEnName: String? = null,
    val topicDesp: String? = null,
    val richText: String? = null,
    val categoryList: List<String> = listOf(),
    override val tagIds: List<TagId> = listOf(),
    val sequence: Int = 0,
    val status: String = "",
    val haveThumbnail: Boolean = false,
    val thumbnailURL: String? = null
) : DepartmentTagData {

    /** Tag name */
    override val name get() = topicName

    /** 衛福部科別代碼 */
    override var nhiDeptCode: String = ""
        /**
         * Settable only inside Topic, and nothing here assigns it, so it stays empty.
         */
        private set

    /**
     * Trivially passthrough to the base class implementation.
     */
    override fun isContentEqual(data: DepartmentTagData): Boolean = super.isContentEqual(data)
}
