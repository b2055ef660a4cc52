/*
 * Carries one chatMessage argument for a navigation destination and converts it to and from a
 * Bundle or SavedStateHandle under the key "chatMessage". toBundle and toSavedStateHandle write
 * the value, and the companion's fromBundle and fromSavedStateHandle read it back, so both sides
 * must use the same key. Each path checks ChatMessageData's class, preferring Parcelable over
 * Serializable, and throws UnsupportedOperationException when the type is neither. Reading also
 * rejects a missing key or a null value with IllegalArgumentException.
 */
package com.drarevex.telemedicinepatient.ui.home.chat

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class ChatMessageDialogArgs(
  val chatMessage: ChatMessageData
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // When ChatMessageData implements both interfaces the Parcelable branch wins; the check is on
    // the class, so every instance takes the same branch.
    if (Parcelable::class.java.isAssignableFrom(ChatMessageData::class.java)) {
      result.putParcelable("chatMessage", this.chatMessage as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ChatMessageData::class.java)) {
      result.putSerializable("chatMessage", this.chatMessage as Serializable)
    } else {
      throw UnsupportedOperationException(ChatMessageData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ChatMessageData::class.java)) {
      result.set("chatMessage", this.chatMessage as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ChatMessageData::class.java)) {
      result.set("chatMessage", this.chatMessage as Serializable)
    } else {
      throw UnsupportedOperationException(ChatMessageData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ChatMessageDialogArgs {
      // The class loader is set before reading so that a Parcelable of an app class can be
      // unmarshalled from the bundle.
      bundle.setClassLoader(ChatMessageDialogArgs::class.java.classLoader)
      val __chatMessage : ChatMessageData?
      if (bundle.containsKey("chatMessage")) {
        if (Parcelable::class.java.isAssignableFrom(ChatMessageData::class.java) ||
            Serializable::class.java.isAssignableFrom(ChatMessageData::class.java)) {
          // The cast targets the nullable type, so a stored null passes it and is then rejected by
          // the explicit check below with IllegalArgumentException.
          __chatMessage = bundle.get("chatMessage") as ChatMessageData?
        } else {
          throw UnsupportedOperationException(ChatMessageData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__chatMessage == null) {
          throw IllegalArgumentException("Argument \"chatMessage\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default, so fromBundle fails at once instead of building an args
        // object without a message.
        throw IllegalArgumentException("Required argument \"chatMessage\" is missing and does not have an android:defaultValue")
      }
      return ChatMessageDialogArgs(__chatMessage)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChatMessageDialogArgs {
      val __chatMessage : ChatMessageData?
      if (savedStateHandle.contains("chatMessage")) {
        if (Parcelable::class.java.isAssignableFrom(ChatMessageData::class.java) ||
            Serializable::class.java.isAssignableFrom(ChatMessageData::class.java)) {
          // Reads the value toSavedStateHandle stored under the same key; a stored null again
          // reaches the null check below.
          __chatMessage = savedStateHandle.get<ChatMessageData?>("chatMessage")
        } else {
          throw UnsupportedOperationException(ChatMessageData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__chatMessage == null) {
          throw IllegalArgumentException("Argument \"chatMessage\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"chatMessage\" is missing and does not have an android:defaultValue")
      }
      return ChatMessageDialogArgs(__chatMessage)
    }
  }
}
