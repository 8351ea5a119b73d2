package com.bralevex.library.tts.config

/**
 * Where a spoken text comes from; it names the utterance.
 */
enum class Scene {
    Application
}
