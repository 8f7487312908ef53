/*
 * Samples device temperature during a live video, audio or PK room and adds room context to each
 * upload: the local user's role, guest online time, counts of user actions, average push and pull
 * frame rates, and snapshots of the active effect props. The task is registered only when the
 * module config is enabled and the user's role is listed; it is then added as a lifecycle observer
 * and to ApmSdk under its tag. Each sample goes through addDataAtRate, which records one video
 * item and, depending on the charging state, may flush. consolidateData merges the base
 * TemperatureData with the actions, items and fps sums collected so far, and reads the fps sums
 * under lock.
 */
package com.daltavia.ui.live.monitor

import androidx.lifecycle.Lifecycle
import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureData
import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureItemData
import com.daltavia.apm.core.tools.monitor.jobs.temperature.service.round2
import com.daltavia.apm.core.tools.monitor.jobs.temperature.service.TemperatureTask
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.inVideoInvide
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import app.apm.ApmSdk
import app.account.AccountCache
import media.MediaProcessorManager
import app.util5.GlobalConfigHolder
import app.util5.ThreadUtils
import json.JsonUtils
import app.pklive.room.getCurrentMemberId
import app.pklive.room.isMicSeatUser
import app.pklive.room.findMember
import monitor.IVideoTemperatureTask
import app.logging.Logger2 as Logger
import builder.ConfigBuilder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * roomDataGetter is cleared by flushData, so afterwards resolveRole returns "other" and recorded
 * items stay empty.
 */
class VideoTemperatureTask(
	tag: String,
	private val roomType: String,
	private var roomDataGetter: (() -> Any?)?
) :
	TemperatureTask<VideoTemperatureData>(tag), IVideoTemperatureTask {

	companion object {
		private const val TAG = "VideoTemperatureTask"

		/**
		 * The role is resolved once, at registration; a null config or role list means the task is
		 * never added.
		 */
		fun registerByRoles(
			task: VideoTemperatureTask,
			config: V3ModuleConfig.TemperatureMonitorConfig?,
			lifecycle: Lifecycle,
			tag: String
		) {
			val currentRole = task.resolveRole()
			Logger.info(TAG, "registerByRoles:: config role=${config?.videoConfig?.roles}, currentRole=$currentRole")
			if (config?.videoConfig?.roles?.contains(currentRole) == true) {
				lifecycle.addObserver(task)
				ApmSdk.addTemperatureTask(tag, task)
			}
		}

		/**
		 * Skips a null tag or a tag that already has a task, so at most one task is registered per
		 * tag.
		 */
		fun register(
			tag: String?,
			roomType: String,
			lifecycle: Lifecycle,
			getRoomData: () -> Any?
		) {
			val config =
				GlobalConfigHolder.v3ModuleConfig?.temperature_monitor_config
			if (config?.enable != 1) return
			if (tag != null && ApmSdk.getTemperatureTask<VideoTemperatureTask>(tag) == null) {
				val task = VideoTemperatureTask(tag, roomType, getRoomData)
				registerByRoles(task, config, lifecycle, tag)
			}
		}
	}

	private val logTag = VideoTemperatureTask::class.java.simpleName

	/**
	 * Captured from the first sample only and never reset here; the upload strategy compares
	 * against it.
	 */
	private var firstChargingState: Boolean? = null

	private val lock = Object()

	/**
	 * Copy-on-write lists let the counting in consolidateData iterate while callbacks keep adding.
	 */
	private val actions = CopyOnWriteArrayList<VideoTemperatureData.Action>()
	private val videoItems = CopyOnWriteArrayList<VideoTemperatureData.VideoItemInfo>()
	private val videoConfig = GlobalConfigHolder.v3ModuleConfig?.temperature_monitor_config?.videoConfig
	/**
	 * Floor for the upload threshold, in minutes; see getMinUploadMillis.
	 */
	private val minUploadMinutes: Long = 10
	/**
	 * Frame-rate reports at or below half of this (7.5) are dropped from the averages.
	 */
	private val fpsThreshold = 15f

	/**
	 * Running sums and counts, guarded by lock, that consolidateData turns into averages.
	 */
	private var pushFpsSum = 0f
	private var pushCount = 0L
	private var pullFpsSum = 0f
	private var pullCount = 0L

	init {
		ConfigBuilder().setup().build()
	}

	private val propsManager = MediaProcessorManager.getCurrentProcessor()
	private var startProps = VideoTemperatureData.PropsInfo()
	private var mostProps = VideoTemperatureData.PropsInfo()
	private var exitProps = VideoTemperatureData.PropsInfo()

	/**
	 * Requests the snapshot of props present when the task is created.
	 */
	init {
		propsManager.apply {
			postPropsInfo(startProps)
		}
	}

	/**
	 * Maps the current account to a role per room type, e.g. in a VideoRoom the presenter is
	 * "present", an invited video guest is "guest", a member of audio_live_members is "audio" and
	 * anyone else is "audience"; a null getter or null room gives "other".
	 */
	fun resolveRole(): String {
		var result = "other"
		val videoRoom = this.roomDataGetter?.invoke()
		if (videoRoom != null) {
			if (videoRoom is VideoRoom) {
				val currentMemberId = AccountCache.preUserId
				result = when {
					currentMemberId == videoRoom.presenterId -> {
						"present"
					}
					videoRoom.inVideoInvide(currentMemberId) != null -> {
						"guest"
					}
					else -> {
						// Builds the set of member ids and tests membership; a null member map
						// counts as not on mic.
						val isMic = videoRoom.audio_live_members?.values?.associateBy { it.id }?.keys?.contains(currentMemberId)
							?: false
						if (isMic) {
							"audio"
						} else {
							"audience"
						}
					}
				}
			} else if (videoRoom is Room) {
				val currentMemberId = AccountCache.preUserId
				result = when {
					currentMemberId == videoRoom.presenter.id -> {
						"present"
					}
					else -> {
						val isMic = videoRoom.living_members?.values?.associateBy { it.id }?.keys?.contains(currentMemberId)
							?: false
						if (isMic) {
							"guest"
						} else {
							"audience"
						}
					}
				}
			} else if (videoRoom is PkLiveRoom) {
				val currentMemberId = AccountCache.preUserId
				result = when {
					videoRoom.getCurrentMemberId() == currentMemberId -> {
						"present"
					}
					else -> {
						// The mic-seat check comes first, so a mic-seat user who is also found as
						// a member is "audio", not "guest".
						if (videoRoom.isMicSeatUser(currentMemberId)) {
							"audio"
						} else {
							val isMic = videoRoom.findMember(currentMemberId) != null
							if (isMic) {
								"guest"
							} else {
								"audience"
							}
						}
					}
				}
			} else {
				// Unsupported room types keep the default "other".
				Logger.warn(logTag, "scanGuestState:: videoRoom= ${videoRoom.javaClass.simpleName}, not support")
			}
		}
		return result
	}

	/**
	 * Adds one item per sample; in a VideoRoom the sample duration is credited to each occupied
	 * invite slot, while other room types add an item with neither field set.
	 */
	private fun recordVideoItem(data: TemperatureItemData) {
		val videoItemInfo = VideoTemperatureData.VideoItemInfo()
		val videoRoom = this.roomDataGetter?.invoke()
		if (videoRoom is VideoRoom) {
			if (videoRoom.invite_female != null) {
				videoItemInfo.femaleOnLineTime = data.duration
			}
			if (videoRoom.invite_male != null) {
				videoItemInfo.maleOnLineTime = data.duration
			}
		} else if (videoRoom is Room) {

		} else if (videoRoom is PkLiveRoom) {

		} else {
			Logger.info(logTag, "scanGuestState:: videoRoom= ${videoRoom?.javaClass?.simpleName}")
		}
		videoItems.add(videoItemInfo)
	}


	/**
	 * count only grows: labels [a, a, b] with count 0 set count to 3 and list to {"a":2,"b":1}; a
	 * later shorter list leaves them unchanged, while type is refreshed every time.
	 */
	private fun postPropsInfo(info: VideoTemperatureData.PropsInfo, callback: (() -> Unit)? = null) {
		ThreadUtils.renderOnMain {
			info.type = propsManager?.getName()
			propsManager?.getLabels()?.apply {
				if (size > info.count) {
					info.count = size
					info.list = JsonUtils.toJson(associateWith { key -> this.count { it == key } })
				}
			}
			callback?.invoke()
		}
	}


	/**
	 * The caller fills in a fresh Action. FPS types feed only the averages; other actions are kept
	 * only when they have a name and a type other than NONE, and each IM action refreshes the
	 * mostProps snapshot.
	 */
	override fun setActionCallback(init: (VideoTemperatureData.Action) -> Unit) {
		ThreadUtils.renderOnMain {
			val action = VideoTemperatureData.Action()
			init(action)
			Logger.info(logTag, "addAction::  action=$action")
			if (action.type == VideoTemperatureData.ActionType.LOCAL_FPS) {
				if (action.value > fpsThreshold / 2) {
					synchronized(lock) {
						pushFpsSum += action.value
						pushCount++
					}
				}
			} else if (action.type == VideoTemperatureData.ActionType.REMOTE_FPS) {
				if (action.value > fpsThreshold / 2) {
					synchronized(lock) {
						pullFpsSum += action.value
						pullCount++
					}
				}
			} else {
				if (action.name.isNotEmpty() && action.type != VideoTemperatureData.ActionType.NONE) {
					synchronized(lock) {
						actions.add(action)
						if (action.type == VideoTemperatureData.ActionType.IM) {
							postPropsInfo(mostProps)
						}
					}
				} else {
					Logger.warn(logTag, "addAction:: action not set name ,type")
				}
			}
		}
	}

	/**
	 * Runs the base sampling first, then records the item, then the upload strategy, which may
	 * flush.
	 */
	override fun addDataAtRate(data: TemperatureItemData) {
		super.addDataAtRate(data)
		recordVideoItem(data)
		applyUploadStrategy(data)
	}

	override fun flushData() {
		super.flushData()
		roomDataGetter = null
	}

	/**
	 * totalTime must strictly exceed the threshold: with 10 minutes, 600000 ms is rejected and
	 * 600001 ms passes. The base data is parsed back from its toString JSON.
	 */
	override fun consolidateData(data: TemperatureData?): VideoTemperatureData? {
		if ((data?.totalTime ?: 0L) > getMinUploadMillis()) {
			return JsonUtils.fromJson(data.toString(), VideoTemperatureData::class.java)?.apply {
				videoInfo = VideoTemperatureData.VideoInfo().apply {
					fillOnlineTimes(this)
					fillActionCounts(this)
				}
				videoInfo?.roomType = roomType
				videoInfo?.role = resolveRole()
				synchronized(lock) {
					// E.g. sum 60 over 3 reports gives 20.0; with no reports the rate is 0.
					videoInfo?.pushFpsRate = if (pushCount > 0)
						(pushFpsSum / pushCount).round2() else 0.0f
					videoInfo?.pullFpsRate = if (pullCount > 0)
						(pullFpsSum / pullCount).round2() else 0.0f
				}
				videoInfo?.startProps = startProps
				videoInfo?.mostProps = mostProps
				// exitProps is attached inside the callback, so it may not be set yet when this
				// method returns.
				postPropsInfo(exitProps) {
					videoInfo?.exitProps = exitProps
				}
			}
		} else {
			Logger.warn(logTag, "consolidateData:: totalTime=${data?.totalTime} is too short, ignore ")
			return null
		}
	}

	/**
	 * Gifts are matched by name against two message types whatever their action type; IM and
	 * refresh counts are matched by type.
	 */
	private fun fillActionCounts(info: VideoTemperatureData.VideoInfo) {
		info.imCount =
				actions.count {
					it.type ==
							VideoTemperatureData.ActionType.IM
				}

		info.giftCount =
				actions.count {
					it.name ==
							CustomMsgType.VIDEO_ROOM_GIFT.name || it.name ==
							CustomMsgType.REDUCE_GIFT.name
				}
		info.refreshViewCount =
				actions.count {
					it.type ==
							VideoTemperatureData.ActionType.REFRESH_VIEW
				}
		Logger.info(
			logTag, "doActionInfo:: imCount=" + info.imCount +
					", giftCount=" + info.giftCount + ", actionCount=" + info.refreshViewCount
		)
	}

	/**
	 * When the config has no strategy it falls back to UNPLUG, which flushes on every sample if
	 * the first sample was charging; BOTH flushes whenever the current charging state differs from
	 * the first one.
	 */
	private fun applyUploadStrategy(data: TemperatureItemData) {
		if (this.firstChargingState == null) {
			this.firstChargingState = data.isCharging
		}
		Logger.info(
			logTag, "doUploadStrategy:: fistChargingState=" + this.firstChargingState + ", currentState=" + data.isCharging
		)

		val uploadStrategy =
			GlobalConfigHolder.v3ModuleConfig?.temperature_monitor_config?.videoConfig?.uploadStrategy
				?: V3ModuleConfig.TemperatureMonitorConfig.Strategy.UNPLUG.value

		if (uploadStrategy ==
			V3ModuleConfig.TemperatureMonitorConfig.Strategy.UNPLUG.value
		) {
			if (this.firstChargingState == true) {
				Logger.info(
					logTag, "doUploadStrategy:: Strategy.UNPLUG"
				)
				flushData()
			}
		} else if (uploadStrategy ==
			V3ModuleConfig.TemperatureMonitorConfig.Strategy.BOTH.value
		) {
			if (data.isCharging != this.firstChargingState) {
				Logger.info(
					logTag, "doUploadStrategy:: Strategy.BOTH"
				)
				flushData()
			}
		}
	}

	private fun fillOnlineTimes(info: VideoTemperatureData.VideoInfo) {
		info.apply {
			maleOnLineTime = videoItems.sumOf { it.maleOnLineTime }
			femaleOnLineTime = videoItems.sumOf { it.femaleOnLineTime }
		}
	}

	/**
	 * A configured minUploadTime below 10 is raised to 10: 5 gives 600000 ms and 30 gives 1800000
	 * ms.
	 */
	private fun getMinUploadMillis(): Long {
		return TimeUnit.MINUTES.toMillis(if (videoConfig != null) {
			if (videoConfig.minUploadTime >= minUploadMinutes) videoConfig.minUploadTime.toLong() else minUploadMinutes
		} else {
			minUploadMinutes
		})
	}

}
