/*
 * Starts the camera effect pipeline of a LiveStreamService when invoked as a plain function. Both
 * branches create a fresh TextureOutput on the given TextureView and point the service's renderer
 * at it and at the effect frame source. When no effect is active yet, they also start loading the
 * makeup effect and attach a LiveEffectHandler to the effect manager. The branches differ only in
 * the handler's number (1 for mode 0, 3 otherwise), and in that mode 0 refreshes the video bitrate
 * when an effect is already active. The camera pipeline is reset last, and any throwable stops the
 * remaining steps and is only printed.
 */
package co.renletia.c2live.livestream1

import android.view.TextureView
import camera.EffectConfigWrapper
import output.TextureOutput

class StartEffectTask(
    val service: LiveStreamService,
    val textureView: TextureView,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when(mode) {
            0 -> {
                try {
                    service.initEffects()
                    service.releaseRecorder()
                    service.audioHolder = TextureOutput(textureView)
                    service.renderer?.let { renderer ->
                        renderer.setConfig(EffectConfigWrapper(service.cameraConfigurator!!))
                        // The outputs are set on the render thread. The lambda reads
                        // effectFrameSource and audioHolder from the service when it runs, not
                        // when it is posted.
                        renderer.runOnRender(Runnable { renderer.setOutputs(
                            service.effectFrameSource,
                            service.audioHolder
                        ) })

                        if(!service.effectActive) {
                            // The async load's handle is kept in pendingLoad, and the manager is
                            // stored on the service so the later effectManager check in mode 0 can
                            // see it.
                            renderer.pendingLoad = renderer.effectPlayer.effectManager().loadAsync("effects/PrefabMakeup")

                            renderer.effectPlayer.effectManager()?.let { effectManager ->
                                service.effectManager = effectManager

                                renderer.effectPlayer.effectManager()?.addEffectEventListener(LiveEffectHandler(service, 1))
                            }
                        }
                        else {
                            // Only in mode 0: when an effect is already active, the bitrate is
                            // updated only if the service holds a stored effect manager.
                            if(service.effectManager != null) {
                                service.updateVideoBitrate()
                            }
                        }
                    }

                    // Runs whether or not the service has a renderer, but not if an earlier step
                    // threw.
                    service.resetCameraPipeline()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }

            else -> {
                try {
                    service.initEffects()
                    service.releaseRecorder()
                    service.audioHolder = TextureOutput(textureView)
                    service.renderer?.let { renderer ->
                        renderer.setConfig(EffectConfigWrapper(service.cameraConfigurator!!))
                        renderer.runOnRender(Runnable { renderer.setOutputs(
                            service.effectFrameSource,
                            service.audioHolder
                        ) })

                        if (!service.effectActive) {
                            renderer.pendingLoad =
                                renderer.effectPlayer.effectManager()
                                    .loadAsync("effects/PrefabMakeup")

                            renderer.effectPlayer.effectManager()?.let { effectManager ->
                                service.effectManager = effectManager

                                renderer.effectPlayer.effectManager()
                                    ?.addEffectEventListener(LiveEffectHandler(service, 3))
                            }
                        }
                    }

                    service.resetCameraPipeline()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
        }
    }
}
