/*
 * Feeds each observed value to the lambda, so two adapters built around the same lambda instance
 * compare equal and hash alike.
 */
package com.drarevex.telemedicinepatient.ui.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a lambda as an Observer; equality and hash follow the wrapped lambda.
internal class ObserverFunctionAdapter(private val function:(Any?)->Unit): Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Any observer that is also a FunctionAdapter, not only this class, matches when its
        // delegate equals ours; anything else is unequal.
        if(other is Observer<*> && other is FunctionAdapter){
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
