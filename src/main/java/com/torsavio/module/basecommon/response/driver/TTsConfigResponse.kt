/*
 * Holds the text prompts shown or spoken to a driver at each stage of a trip, read from JSON
 * through Moshi and passed between Android components as a Parcelable.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

/**
 * Each stage has a realtime and a one-price variant, and the poe-prefixed fields cover the same
 * stages with added mask, health-code and disinfection instructions. With a Kotlin-aware Moshi
 * adapter, a key missing from the JSON keeps the default shown here. driverOut and poeDriverOut
 * default to null, so callers must handle a missing prompt for those stages, and
 * paxOnboardOnePrice is nullable even though it has a text default. Multi-line defaults put each
 * sentence on its own line with \n. All properties are var, so a received instance can be changed
 * in place.
 */
@Parcelize
data class TTsConfigResponse(
    // 移动司机去接乘客
    @Json(name = "driverOut") var driverOut: String? = null,
    // 已到达乘客上车地点，请耐心等待乘客上车。
    @Json(name = "waitingPax") var waitingPax: String = "您已到达乘客上车地点，请耐心等待乘客上车。",
    // 已接到乘客，请输入乘客手机尾号后四位。请提示乘客系好安全带，驾驶过程请保持平稳。
    @Json(name = "paxOnboardRealtime") var paxOnboardRealtime: String = "已接到乘客，请输入乘客手机尾号后四位。请提示乘客系好安全带，驾驶过程请保持平稳。",
    // 已接到乘客，请输入乘客手机尾号后四位。此次行程为一口价订单，行程将按照导航路线行驶，更换路线请与乘客沟通。驾驶过程请保持平稳，并提示前排乘客系好安全带。
    @Json(name = "paxOnboardOnePrice") var paxOnboardOnePrice: String? = "已接到乘客，请输入乘客手机尾号后四位。\n" +
            "此次行程为一口价订单，行程将按照导航路线行驶，更换路线请与乘客沟通。\n" +
            "驾驶过程请保持平稳，并提示前排乘客系好安全带。",
    // 移动司机去接乘客
    @Json(name = "poeDriverOut") var poeDriverOut: String? = null,
    // 已到达乘客上车地点，请耐心等待乘客上车，乘客上车后请主动要求乘客出示健康码并佩戴口罩。
    @Json(name = "poeWaitingPax") var poeWaitingPax: String = "您已到达乘客上车地点，请耐心等待乘客上车，乘客上车后请主动要求乘客出示健康码并佩戴口罩。",
    // 已接到乘客，请输入乘客手机尾号后四位。
    @Json(name = "poePaxOnboardRealtime") var poePaxOnboardRealtime: String = "已接到乘客，请输入乘客手机尾号后四位。\n" +
            "行驶过程请您全程规范佩戴口罩，请确认乘客佩戴口罩、体温正常，健康码状态正常。\n" +
            "如果乘客不佩戴口罩或是没有按要求出示健康码等，您有权取消订单。",
    // 已接到乘客，请输入乘客手机尾号后四位。此次行程为一口价订单，行程将按照导航路线行驶，更换路线请与乘客沟通。
    @Json(name = "poePaxOnboardOnePrice") var poePaxOnboardOnePrice: String = "已接到乘客，请输入乘客手机尾号后四位。\n" +
            "此次行程为一口价订单，行程将按照导航路线行驶，更换路线请与乘客沟通。\n" +
            "行驶过程请您全程规范佩戴口罩，请确认乘客佩戴口罩、体温正常，健康码状态正常。\n" +
            "如果乘客不佩戴口罩或是没有按要求出示健康码等，您有权取消订单。",
    // 已到达目的地，请提示乘客携带好随身物品后下车，行程结束后请及时消毒通风。
    @Json(name = "poePaxGotoffRealtime") var poePaxGotoffRealtime: String = "已到达目的地，请提示乘客携带好随身物品后下车，行程结束后请及时消毒通风。",
    // 已到达目的地，行程若产生附加费，请与乘客私下沟通后支付，请提示乘客携带好随身物品后下车，行程结束后请及时消毒通风。
    @Json(name = "poePaxGotoffOnePrice") var poePaxGotoffOnePrice: String = "已到达目的地，行程若产生附加费，请与乘客私下沟通后支付，请提示乘客携带好随身物品后下车，行程结束后请及时消毒通风。",

    // 已到达目的地，请提示乘客携带好随身物品后下车。
    @Json(name = "paxGotoffRealtime") var paxGotoffRealtime: String = "已到达目的地，请提示乘客携带好随身物品后下车。",
    // 已到达目的地，行程若产生附加费，请与乘客私下沟通后支付，请提示乘客携带好随身物品后下车。
    @Json(name = "paxGotoffOnePrice") var paxGotoffOnePrice: String = "已到达目的地，行程若产生附加费，请与乘客私下沟通后支付，请提示乘客携带好随身物品后下车。"
) : Parcelable
