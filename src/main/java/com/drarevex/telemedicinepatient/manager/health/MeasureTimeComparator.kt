package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.network.model.request.MeasureData

// Orders MeasureData entries by their measure time
class MeasureTimeComparator<T> : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        // Non-MeasureData items throw ClassCastException. compareValues orders a null measureTime
        // before any non-null one.
        return compareValues((o1 as MeasureData).measureTime, (o2 as MeasureData).measureTime)
    }
}
