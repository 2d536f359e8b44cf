/*
 * Lists TV channels and plays the one the user taps. onViewCreated builds the player and the list,
 * then, if the M3U8_URL argument is present, downloads the channel JSON on the IO dispatcher and
 * fills the category spinner back on the main thread. Picking a category submits a filtered copy
 * of allChannels to the ListAdapter, and tapping a row passes its Channel to playChannel, which
 * replaces whatever the single player is playing. The player and the binding exist only between
 * onViewCreated and onDestroyView; onStop only pauses playback.
 */
package com.app.liguedesserviteurs.tv

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.ActivityM3u8PlayerBinding
import com.app.liguedesserviteurs.databinding.ChannelItemBinding
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

/**
 * TV channels: loads the channel list (a JSON array of {name, logo, country, category, url}) from
 * the M3U8_URL argument, lists it by category and plays the chosen channel's HLS stream.
 */
class M3U8PlayerFragment : Fragment() {

    /**
     * One entry of the list, where logo, country and category are null when the JSON field is
     * missing or blank. As a data class, its equals compares all five fields, and
     * ChannelDiffCallback relies on that to decide when a row must be rebound.
     */
    data class Channel(
        val name: String,
        val logo: String?,
        val country: String?,
        val category: String?,
        val url: String
    )

    /**
     * Non-null only from onCreateView to onDestroyView; reading binding outside that window
     * throws. The loader coroutine runs in the view lifecycle scope, so it is cancelled before the
     * binding is cleared.
     */
    private var _binding: ActivityM3u8PlayerBinding? = null
    private val binding get() = _binding!!

    /**
     * Null before onViewCreated and after onDestroyView; the safe calls in playChannel and onStop
     * turn a late tap or stop into a no-op.
     */
    private var player: ExoPlayer? = null
    /**
     * The unfiltered list; every spinner filter starts from it, so it must be assigned before
     * setupCategorySpinner runs.
     */
    private var allChannels: List<Channel> = emptyList()
    /**
     * Made once per fragment instance and attached again to each new RecyclerView when the view is
     * recreated.
     */
    private val channelAdapter = ChannelAdapter { channel -> playChannel(channel) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivityM3u8PlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        player = ExoPlayer.Builder(requireContext()).build()
        binding.playerView.player = player

        binding.channelsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.channelsRecyclerView.adapter = channelAdapter

        // Without the argument nothing is fetched: the list and the spinner stay empty.
        val listUrl = arguments?.getString(ARG_M3U8_URL) ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The blocking download and parse run on IO; the assignment and the spinner setup
                // that follows happen on the main thread.
                allChannels = withContext(Dispatchers.IO) { fetchChannels(listUrl) }
                setupCategorySpinner()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so leaving the view ends the load quietly instead of
                // reaching the generic handler and its toast.
                throw e
            } catch (e: Exception) {
                // Any other failure (HTTP status, network, malformed JSON) leaves allChannels
                // empty and is reported only by this log and toast.
                Log.e(TAG, "Channel list could not be loaded from $listUrl", e)
                Toast.makeText(requireContext(), getString(R.string.error, e.message), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Blocking call, so it must run off the main thread. A non-2xx response throws with its code,
     * a null body parses as an empty array, and a missing name or url makes getString throw,
     * failing the whole list. optString returns "" for a missing field, which ifBlank turns to
     * null: {"name":"A","url":"u","category":" "} gives Channel("A", null, null, null, "u").
     */
    private fun fetchChannels(listUrl: String): List<Channel> {
        val request = Request.Builder().url(listUrl).get().build()
        // A new client is built on each call; use closes the response once the body is read or an
        // exception is thrown.
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            val jsonArray = JSONArray(response.body?.string() ?: "[]")
            return (0 until jsonArray.length()).map { i ->
                val item = jsonArray.getJSONObject(i)
                Channel(
                    name = item.getString("name"),
                    logo = item.optString("logo").ifBlank { null },
                    country = item.optString("country").ifBlank { null },
                    category = item.optString("category").ifBlank { null },
                    url = item.getString("url")
                )
            }
        }
    }

    /** The first entry shows every channel; the others show one category each. */
    private fun setupCategorySpinner() {
        // Index 0 is the "all" label; the distinct, sorted categories follow. Categories Sport,
        // News, Sport and none give [all label, News, Sport]. A channel with no category shows
        // only under index 0.
        val categories = listOf(getString(R.string.tv_all_categories)) +
            allChannels.mapNotNull { it.category }.distinct().sorted()
        val spinnerAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, categories)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.categorySpinner.adapter = spinnerAdapter
        binding.categorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position maps straight to categories[position]: with the list above, position 2
                // filters on "Sport".
                channelAdapter.submitList(
                    if (position == 0) allChannels else allChannels.filter { it.category == categories[position] }
                )
            }

            // Required by the interface; the list keeps whatever was last submitted.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Shows the full list at once, without waiting for the spinner's first selection callback.
        channelAdapter.submitList(allChannels)
    }

    /**
     * Each tap replaces the single media item, prepares it again and starts it as soon as it is
     * ready, so only one channel plays at a time.
     */
    private fun playChannel(channel: Channel) {
        val mediaItem = MediaItem.Builder()
            .setUri(channel.url)
            .setMimeType(MimeTypes.APPLICATION_M3U8)
            .build()
        player?.apply {
            setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Nothing resumes playback when the fragment starts again; it stays paused until started
        // once more.
        player?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released before the reference and binding are dropped so its decoders and network are
        // freed with the view.
        player?.release()
        player = null
        _binding = null
    }

    /**
     * The click callback is passed in, so the adapter does not refer to the fragment's player or
     * views directly.
     */
    private class ChannelAdapter(
        private val onChannelClick: (Channel) -> Unit
    ) : ListAdapter<Channel, ChannelAdapter.ChannelViewHolder>(ChannelDiffCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
            ChannelViewHolder(ChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
            val channel = getItem(position)
            holder.binding.channelNameTextView.text = channel.name
            // An empty string is set for a missing country so a recycled row does not keep the
            // previous channel's text.
            holder.binding.channelCountry.text = channel.country ?: ""
            // tvicon shows while loading and when the logo fails to load, including when the logo
            // is null.
            Glide.with(holder.binding.channelLogoImageView)
                .load(channel.logo)
                .placeholder(R.drawable.tvicon)
                .error(R.drawable.tvicon)
                .into(holder.binding.channelLogoImageView)
            // The listener captures this bind's channel and is replaced on every rebind, so
            // recycled rows always play their current item.
            holder.binding.root.setOnClickListener { onChannelClick(channel) }
        }

        class ChannelViewHolder(val binding: ChannelItemBinding) : RecyclerView.ViewHolder(binding.root)
    }

    private class ChannelDiffCallback : DiffUtil.ItemCallback<Channel>() {
        /**
         * Items are matched by stream url, so two entries with the same url count as one item for
         * animations and moves.
         */
        override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean = oldItem.url == newItem.url
        override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean = oldItem == newItem
    }

    companion object {
        private const val TAG = "M3U8PlayerFragment"
        /**
         * Key under which the caller must put the list's address in the fragment arguments;
         * without it, onViewCreated returns before loading.
         */
        const val ARG_M3U8_URL = "M3U8_URL"
    }
}
